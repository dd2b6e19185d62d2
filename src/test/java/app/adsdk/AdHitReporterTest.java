/*
 * Checks the log records AdHitReporter writes, read back from LogClient's in-memory log list, with
 * record(0) as the newest. An exposure writes an exposure record followed by an otherAppState
 * record, and then resets the static exposure and request counters. The reward and close records
 * take their element_uri from the shown ad's entity when there is one, and from the request's hid
 * when there is not. The app-use-time report measures from the static lastUseTime and then moves
 * it forward.
 */
package app.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.aliyun.sls.android.producer.Log;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.report.LogClient;

@RunWith(RobolectricTestRunner.class)
public class AdHitReporterTest {
    /**
     * Rebuilt for each test, so setHid() in one test does not reach the others.
     */
    private final BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdId(7).setAdType(1083)
            .setPositionId("p").setAdPage("home").build();

    /**
     * fromEnd counts back from the newest record: 0 is the last one and 1 the one before it.
     */
    private static Map<String, String> record(int fromEnd) {
        List<Log> logs = LogClient.getInstance().client.logs;
        return logs.get(logs.size() - 1 - fromEnd).getContent();
    }

    @Test
    public void exposureSendsTheCountsThenResetsThem() {
        // Two exposure counts and three request counts are reported as req_count 5 and
        // req_ok_count 3 in the exposure's extend5.
        AdHitReporter.countExposure();
        AdHitReporter.countExposure();
        AdHitReporter.countRequest();
        AdHitReporter.countRequest();
        AdHitReporter.countRequest();

        AdHitReporter.reportExposure(config, 1083, 30L, true, "default", "h1", false);

        Map<String, String> exposure = record(1);
        assertEquals("exposure", exposure.get("ad_action"));
        assertEquals("h1", exposure.get("element_uri"));
        assertEquals("isCache:true,reason:default,isReward:false", exposure.get("extend4"));
        assertEquals("{\"req_count\":5,\"req_ok_count\":3}", exposure.get("extend5"));
        // The otherAppState record comes after the exposure record, which is why the exposure is
        // read one back.
        assertEquals("otherAppState", record(0).get("tag"));
        assertTrue(record(0).get("extend1"), record(0).get("extend1").contains("\"installed\":\"false\""));
        // Both counters are zero after the report, so the next exposure starts counting from
        // nothing.
        assertEquals(0, AdHitReporter.exposureCount.get() + AdHitReporter.requestCount.get());
    }

    @Test
    public void exposureTellsWhenTheWatchedAppIsInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.hunyuan.app.chat";
        // Registers the watched package with Robolectric's package manager, so the next exposure
        // reports it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        AdHitReporter.reportExposure(config, 1083, 30L, false, "default", "h1", false);

        assertTrue(record(0).get("extend1").contains("\"installed\":\"true\""));
    }

    @Test
    public void actionHitsNameTheShownAdOrTheRequest() {
        config.setHid("hid");
        AdInfoEntity entity = new AdInfoEntity("shown");
        // The entity's invalid-reward message is what the reward record carries in extend4.
        entity.rewardInvalid = true;
        entity.rewardInvalidMsg = "late";

        AdHitReporter.reportReward(config, 1083, 5L, entity);
        assertEquals("reward", record(0).get("ad_action"));
        assertEquals("shown", record(0).get("element_uri"));
        assertEquals("late", record(0).get("extend4"));

        // Close passes no entity, so the element_uri comes from the config's hid, and the id and
        // page come from the config too.
        AdHitReporter.reportClose(config, 1083, 6L);
        assertEquals("close", record(0).get("ad_action"));
        assertEquals("hid", record(0).get("element_uri"));
        assertEquals("7", record(0).get("ad_id"));
        assertEquals("home", record(0).get("ad_page"));
    }

    @Test
    public void appUseTimeIsTheTimeSinceTheLastReport() {
        // Sets the last report five seconds in the past, so the measured gap is at least 5000 ms.
        AdHitReporter.lastUseTime = System.currentTimeMillis() - 5000;

        AdHitReporter.reportAppUseTime("initConfig");

        assertEquals("appUseTm", record(0).get("ad_action"));
        assertEquals("initConfig", record(0).get("extend3"));
        assertTrue(Long.parseLong(record(0).get("minus")) >= 5000);
        // extend2 matches lastUseTime as it stands after the call, so the report sets a new
        // starting point for the next one.
        assertEquals(record(0).get("extend2"), String.valueOf(AdHitReporter.lastUseTime));
    }
}
