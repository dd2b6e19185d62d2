/*
 * Adapts the ad SDK's exposure callback to an ExposureManager: each exposure event first records
 * and then reports through the held manager, while timing and monitor events are ignored.
 */
package ad.exposure;

import com.alimm.tanx.core.ad.monitor.ITanxExposureCallback;

import java.util.Map;

public final class ExposureCallback implements ITanxExposureCallback {
    public final ExposureManager manager;

    public ExposureCallback(ExposureManager manager) {
        this.manager = manager;
    }

    @Override
    public final void exposure() {
        ExposureManager.recordExposure(manager);
        ExposureManager.reportExposure(manager);
    }

    @Override
    public final void exposureTime(long l) {
    }

    @Override
    public final void onMonitor(Map map) {
    }
}
