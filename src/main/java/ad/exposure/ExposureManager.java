package ad.exposure;

import java.util.List;

import ad.sdk.config.ExposureJson;
import app.ad.monitor.MonitorDispatcher;

/**
 * One ad view's exposure: its expose monitor URLs and the ad's params. The first exposure sends
 * the URLs; later ones only record the time.
 */
public final class ExposureManager {

    public final List urls;
    public final ExposureJson params;
    public long exposeTime;
    public boolean reported;

    public ExposureManager(List urls, ExposureJson params) {
        this.urls = urls;
        this.params = params;
    }

    public static void recordExposure(ExposureManager manager) {
        manager.exposeTime = System.currentTimeMillis();
    }

    public static void reportExposure(ExposureManager manager) {
        if (!manager.reported) {
            manager.reported = true;
            new MonitorDispatcher(com.tanx.exposer.achieve.for__2.EXPOSE, manager.urls, manager.params).dispatch();
        }
    }
}
