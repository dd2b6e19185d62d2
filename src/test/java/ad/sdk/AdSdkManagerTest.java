/*
 * Tests the AdSdkManager singleton with the app's startup already run: bootstrapped state, app ids
 * for the GDT, Kuaishou and Pangle SDKs, the log switch, the cold-boot flags, and the routing of
 * loads by ad type. Each load reports to the Answers collector, so a test reads results in call
 * order and failures appear as fail: strings. Prefs written through PrefsHelper and the static
 * flags are global, so each test sets the values it reads before checking.
 */
package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.insert.CAdDataKSInterstitical;
import com.meltezo.adv2.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.velvidex.app.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.util.AdLogger;
import ad.util.PrefsHelper;
import app.log3.DebugFlags;
import app.report.DebugLog;
import app.report.LogClient;
import common.SplashCache;

@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
    private final AdSdkManager sdk = AdSdkManager.getInstance();

    /** Collects what a load answers: the ad, or "fail:" and the message. */
    private static class Answers implements AdCallBack<Object> {
        /**
         * Tests index into this list, which assumes each load answers exactly once and before the
         * next call.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onAdLoad(Object ad) {
            got.add(ad);
        }

        @Override
        public void onAdFail(String msg) {
            got.add("fail:" + msg);
        }
    }

    /**
     * Every config gets the page home; only the type and the position vary between calls.
     */
    private static BaseAdRequestConfig config(int adType, String posId) {
        return new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId).setAdPage("home").build();
    }

    /**
     * Reads the ad_action field of the newest entry in the log client's in-memory list; an empty
     * list would throw IndexOutOfBoundsException.
     */
    private static String lastAdAction() {
        List<com.aliyun.sls.android.producer.Log> logs = LogClient.getInstance().client.logs;
        return logs.get(logs.size() - 1).getContent().get("ad_action");
    }

    @Test
    public void theStartBootstrapsTheAdLayerAndItsNetworks() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app, sdk.getApplication());
        assertEquals(Integer.parseInt(BuildConfig.APP_ID), sdk.getAppId());
        assertEquals(BuildConfig.VERSION_NAME, sdk.getAppVersion());
        // The SDK version is compared as a fixed string.
        assertEquals("20.0.0.0.3.9", sdk.getSdkVersion());
        assertNotNull(PrefsHelper.prefs);
        // Startup registers a notification channel with id reward at high importance.
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("reward");
        assertEquals("奖励发放", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // Both network SDKs were initialised with the app ids from the build config.
        assertEquals(BuildConfig.AD_GDT_APPID, GDTAdSdk.getAppId());
        assertEquals(BuildConfig.AD_TT_APPID, TTAdSdk.getAdConfig().getAppId());
    }

    @Test
    public void storedIdsOverrideTheGivenOnesAndSwitchesTurnNetworksOff() {
        // Stored ids win: each setter below is given a different id, yet every network ends up
        // with the stored one.
        PrefsHelper.edit().putString("APPID_GDT", "gdt-stored").putString("APPID_KS", "77")
                .putString("APPID_TT", "tt-stored").commit();
        sdk.setGdtAppId("gdt-api");
        sdk.setKsAppId("1");
        sdk.setTtAppId("tt-api");
        assertEquals("gdt-stored", GDTAdSdk.getAppId());
        assertEquals("77", KsAdSDK.getAppId());
        assertEquals("tt-stored", TTAdSdk.getAdConfig().getAppId());

        // With the stored ids removed and both switches off, the setters change nothing, so GDT
        // and Kuaishou keep the ids from the first round.
        PrefsHelper.edit().remove("APPID_GDT").remove("APPID_KS").putBoolean("IS_OPEN_GDT", false)
                .putBoolean("IS_OPEN_KS", false).commit();
        sdk.setGdtAppId("gdt-api");
        sdk.setKsAppId("1");
        assertEquals("gdt-stored", GDTAdSdk.getAppId());
        assertEquals("77", KsAdSDK.getAppId());
        // Turning only the GDT switch back on lets the given id through, since no stored GDT id
        // remains.
        PrefsHelper.edit().putBoolean("IS_OPEN_GDT", true).commit();
        sdk.setGdtAppId("gdt-api");
        assertEquals("gdt-api", GDTAdSdk.getAppId());
    }

    @Test
    public void theLogSwitchTurnsEveryAdLogOnAndOff() {
        // One switch sets three separate logging flags, all read back together.
        sdk.setEnableLog(true);
        assertTrue(AdLogger.enabled && DebugFlags.enabled && DebugLog.isEnabled());
        sdk.setEnableLog(false);
        assertFalse(AdLogger.enabled || DebugFlags.enabled || DebugLog.isEnabled());
    }

    @Test
    public void aNonColdBootLeavesTheLoadFlags() {
        // Cleared first, so a true afterwards can only come from setUserProperty.
        AdSdkManager.firstLoadFlag = false;
        sdk.setUserProperty(new UserProperty.Builder().setIsColdBoot(false).build());
        assertFalse(AdSdkManager.firstLoadFlag);
        // A cold boot raises the first, splash and insert load flags together.
        sdk.setUserProperty(new UserProperty.Builder().setIsColdBoot(true).build());
        assertTrue(AdSdkManager.firstLoadFlag && AdSdkManager.splashLoadFlag && AdSdkManager.insertLoadFlag);
    }

    @Test
    public void loadsGoToTheNetworkOfTheReducedType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answers answers = new Answers();

        // 108700 is answered by a Kuaishou interstitial, so routing uses a shorter form of the
        // type, as when 108500 is reported as 1085 in the next test.
        sdk.loadAd2(activity, config(108700, "5001"), answers);
        assertTrue(answers.got.get(0) instanceof CAdDataKSInterstitical);
        sdk.loadFullScreenVideo(activity, config(10831, "p1"), answers);
        assertTrue(answers.got.get(1) instanceof CAdDataTTFullScreenVideoInteraction);
        // A full-screen load also marks firstFullScreenAdRequestFlag in SplashCache, and the
        // reward load below marks firstAdRequestFlag.
        assertTrue(SplashCache.getInstance().getBoolean("firstFullScreenAdRequestFlag"));
        sdk.loadRewardVideo2(activity, config(1104, "slot"), answers);
        assertTrue(answers.got.get(2) instanceof CAdVideoAliReward);
        assertTrue(SplashCache.getInstance().getBoolean("firstAdRequestFlag"));
        // The splash answer only has to be an ad, not a fail string.
        sdk.loadSplash(activity, config(100101, "s1"), answers);
        assertEquals(4, answers.got.size());
        assertFalse(answers.got.get(3) instanceof String);
    }

    @Test
    public void unknownTypesAndMissingActivitiesFail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answers answers = new Answers();
        // Four failing calls, each checked by index afterwards; the unknown-type message has no
        // space before not found, and the full-screen one names both the short and the given type.
        sdk.loadAd2(activity, config(99999, "p"), answers);
        sdk.loadAd2(null, config(1057, "p"), answers);
        sdk.loadFullScreenVideo(activity, config(108500, "p"), answers);
        sdk.loadSplashAd(false, activity, config(1002001, "p"), answers);
        // The newest log entry has the action req even though every load above failed.
        assertEquals("req", lastAdAction());
        assertEquals("fail:adType:99999not found in this method", answers.got.get(0));
        assertEquals("fail:request activity is null", answers.got.get(1));
        assertEquals("fail:fullscreen type:1085 adType:108500 not found in this method", answers.got.get(2));
        assertEquals("fail:adType:1002001not found in this method", answers.got.get(3));
        // A null config is not reported through the callback; it throws NullPointerException.
        try {
            sdk.loadAd2(activity, null, answers);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
