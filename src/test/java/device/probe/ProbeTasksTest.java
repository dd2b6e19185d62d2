/*
 * Checks the probe tasks, each called through handleDefault with an int, a String and an Object.
 * Their results are compared with values read straight from the Robolectric device: locale, time
 * zone, package name, signing bytes, JSON info blocks, a monitor event and a prefs reset. setUp
 * attaches the test application to AppContextHolder before each test, because the tasks are given
 * no context in their arguments.
 */
package device.probe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;

import com.byazt.prefs.SharedPrefsProvider;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProbeTasksTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().attach(app);
    }

    @Test
    public void systemValueTasksReturnWhatTheDeviceHolds() throws Exception {
        Locale locale = app.getResources().getConfiguration().locale;
        // The locale string is only checked to begin with the language and end with the country,
        // so whatever joins them is left open.
        String lang = (String) new LocaleTask().handleDefault(0, "", null);
        assertTrue(lang.startsWith(locale.getLanguage()) && lang.endsWith(locale.getCountry()));
        // Only a prefix check is made, so the time-zone string may carry more text after the zone
        // ID.
        assertTrue(((String) new TimeZoneTask().handleDefault(0, "", null)).startsWith(TimeZone.getDefault().getID()));
        assertEquals(app.getPackageName(), new PackageNameProvider().handleDefault(0, "", null));

        // The shadow's mutable PackageInfo is edited in place so the signature task reads a known
        // certificate. The hex string 0a0b0c parses to the bytes 10, 11 and 12 asserted below.
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        assertArrayEquals(new byte[]{10, 11, 12}, (byte[]) new PackageSignatureTask().handleDefault(0, "", null));
    }

    @Test
    public void infoTasksReportPackageBuildAndRuntime() throws Exception {
        // Each info task returns a JSON string, and only one key of each is checked against its
        // source.
        assertEquals(app.getPackageName(), new JSONObject((String) new AppInfoTask().handleDefault(0, "", null)).getString("pkg"));
        assertEquals(Build.MODEL, new JSONObject((String) new DeviceInfoTask().handleDefault(0, "", null)).getString("model"));
        assertEquals(Build.VERSION.SDK_INT, new JSONObject((String) new SystemInfoTask().handleDefault(0, "", null)).getInt("sdk"));
        assertEquals(Runtime.getRuntime().availableProcessors(), new JSONObject((String) new MiscInfoTask().handleDefault(0, "", null)).getInt("cpu"));
    }

    @Test
    public void aRecordEventWithOneMetadataObjectStillReachesTheMonitor() throws Exception {
        List<JSONObject> recorded = new ArrayList<>();
        MonitorWrapper wrapper = new MonitorWrapper();
        wrapper.monitor = new SDKMonitor() {
            @Override
            public void monitorEvent(String type, JSONObject dimensions, JSONObject metrics, JSONObject extras) {
                recorded.add(dimensions);
            }
        };
        // A single metadata string holding JSON is passed, and the assertion shows it reaches the
        // monitor as the dimensions object, with a = 1.
        wrapper.dispatch(0x20002, 0, 0L, "k", new String[]{"{\"a\":1}"});
        assertEquals(1, recorded.get(0).getInt("a"));
    }

    @Test
    public void resetClearsThePrefsThatPrefsReaderReads() throws Exception {
        // commit() writes synchronously, so the value is in place before PrefsReader reads it.
        SharedPrefsProvider.getSharedPreferences(app, "probe", 0).edit().putString("k", "v").commit();
        assertEquals("v", new PrefsReader().handleDefault(0, "probe", "k"));
        // ResetTask takes the prefs name in the same String slot that PrefsReader uses. After the
        // reset, the key reads back as null.
        new ResetTask().handleDefault(0, "probe", null);
        assertNull(new PrefsReader().handleDefault(0, "probe", "k"));
    }
}
