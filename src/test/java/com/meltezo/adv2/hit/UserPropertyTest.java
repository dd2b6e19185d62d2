/*
 * Checks that UserProperty.Builder copies the fields it is given and fills device fields from the
 * Android environment. It checks that the network type is chosen from the operator name, and that
 * unhandled RxJava errors reach the remote log as hits once a property has been built.
 */
package com.meltezo.adv2.hit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.aliyun.sls.android.producer.Log;
import com.velvidex.app.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.adsdk.AdHitReporter;
import app.report.LogClient;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class UserPropertyTest {

    @Test
    public void builderGivesTheUserAndTheDeviceSnapshot() {
        Application app = RuntimeEnvironment.getApplication();
        // The single Android ID set here is reported as androidId, device_id and imei alike.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        // Reset to 0 so the last assertion shows that building a property updates lastUseTime.
        AdHitReporter.lastUseTime = 0;

        UserProperty property = new UserProperty.Builder().setAppid(5).setUserid(9).setActiveChannel("c")
                .setVestPackage("v").setProduct("p").setOaid("o").setIsLock(true).setIsColdBoot(true).build();

        assertEquals(5, property.getAppid());
        assertEquals(9, property.getUserid());
        assertEquals("c", property.getActiveChannel());
        assertEquals("v", property.getVestPackage());
        assertEquals("p", property.getProduct());
        assertEquals("o", property.getOaid());
        assertTrue(property.isLock && property.isColdBoot());
        assertEquals("a1", property.getAndroidId());
        assertEquals("a1", property.getDevice_id());
        assertEquals("a1", property.getImei());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), property.getOsVersion());
        assertEquals(Build.MODEL, property.getModel());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, property.getScreen_width());
        assertEquals(BuildConfig.VERSION_NAME, property.getAppVersion());
        // The MAC address is reported as an empty string here.
        assertEquals("", property.getMac_Address());
        assertTrue(AdHitReporter.lastUseTime > 0);
    }

    @Test
    public void networkTypeIsTheOperatorOrWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty operator name gives "wifi"; a non-empty name such as "CMCC" is used as it
        // stands.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("");
        assertEquals("wifi", new UserProperty.Builder().build().getNetwork_type());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("CMCC");
        assertEquals("CMCC", new UserProperty.Builder().build().getNetwork_type());
    }

    @Test
    public void rxErrorsWithNoHandlerAreSentAsHits() {
        // A property is built before the error is raised, so the handler that
        // RxJavaPlugins.onError reaches is in place.
        new UserProperty.Builder().build();

        RxJavaPlugins.onError(new IllegalStateException("boom"));

        List<Log> logs = LogClient.getInstance().client.logs;
        Map<String, String> record = logs.get(logs.size() - 1).getContent();
        assertEquals("AdData", record.get("tag"));
        assertEquals("rzer", record.get("ad_action"));
        // The error's message lands in extend1, with action rzer and tag AdData.
        assertEquals("boom", record.get("extend1"));
    }
}
