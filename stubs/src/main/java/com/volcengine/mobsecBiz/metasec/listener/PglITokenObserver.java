package com.volcengine.mobsecBiz.metasec.listener;

/** Stand-in for the Volcengine security SDK's token observer type. */
public interface PglITokenObserver {
}
