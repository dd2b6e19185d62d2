package com.alimm.tanx.core.orange;

/** Stand-in for the Tanx SDK's remote config (orange) listener. */
public interface OrangeInitListener {
    void initFinish(Object bean);
}
