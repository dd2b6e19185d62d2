/*
 * Checks that building an ExposureConfig with debug mode and an exposure mode sets the static
 * ExposerLog.enabled and MonitorReporter.exposureMode. It also checks that TanxTrace.trace then
 * sends each event both to the builder's callback and to logcat under the tag TanxExposerSDK.
 * These are static globals, so restore() resets them after each test.
 */
package trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.config.ConfigHolder;
import ad.sdk.config.ExposureConfig;
import ad.sdk.config.ExposureConfigBuilder;
import app.log5.ExposerLog;

@RunWith(RobolectricTestRunner.class)
public class TanxTraceTest {

    @After
    public void restore() {
        ConfigHolder.instance.exposureConfig = null;
        ExposerLog.enabled = false;
        MonitorReporter.exposureMode = 0;
    }

    @Test
    public void theBuiltConfigSetsTheGlobalsAndTakesTheTraces() {
        List<String> traces = new ArrayList<>();
        ExposureConfigBuilder builder = new ExposureConfigBuilder(null,
                (type, tag, subTag, error, code, map) -> traces.add(type + " " + tag + " " + subTag + " " + map));
        builder.debugMode = true;
        builder.exposureMode = 2;
        // Assigning a field runs no code, so it is the ExposureConfig constructor that is expected
        // to set the two globals checked next.
        ConfigHolder.instance.exposureConfig = new ExposureConfig(builder);
        assertTrue(ExposerLog.enabled);
        assertEquals(2, MonitorReporter.exposureMode);

        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        TanxTrace.trace("ev", params);
        // The callback receives type tanx_exposer_sdk_trace, tag 19999, the event name as subTag
        // and the params map.
        assertEquals("[tanx_exposer_sdk_trace 19999 ev {k=v}]", traces.toString());
        // The log message is the event name in brackets followed by the params as JSON.
        assertEquals("[ev] {\"k\":\"v\"}", ShadowLog.getLogsForTag("TanxExposerSDK").get(0).msg);

        ConfigHolder.instance.exposureConfig = null;
        TanxTrace.trace("ev2", params);
        // With no config installed, trace does not reach the callback, so the count stays at 1.
        assertEquals(1, traces.size());
    }
}
