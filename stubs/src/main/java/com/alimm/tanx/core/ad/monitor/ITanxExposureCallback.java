package com.alimm.tanx.core.ad.monitor;

import java.util.Map;

/** Stand-in for the Tanx SDK's view exposure callback. */
public interface ITanxExposureCallback {
    void exposure();

    void exposureTime(long time);

    void onMonitor(Map map);
}
