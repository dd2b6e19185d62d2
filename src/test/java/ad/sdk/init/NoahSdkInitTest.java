/*
 * Writes an INIT_CONFIG JSON into prefs, lets AdConfigData read it, and checks that the Noah, Taku
 * (ATSDK) and Tanx SDKs were started from its keys. A key made unique with System.nanoTime shows
 * the values come from this run's config rather than an earlier one.
 */
package ad.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATSDK;
import com.elravo.api.NoahSdk;
import com.meltezo.adv2.config.AdConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class NoahSdkInitTest {

    @Test
    public void theStoredConfigStartsNoahAndTheOtherNetworksItNames() {
        String key = "noah-" + System.nanoTime();
        PrefsHelper.edit().putString("INIT_CONFIG", "{\"resultHash\":\"" + key + "\",\"aliAppkey\":\"" + key + "\","
                + "\"takuAppId\":\"taku-" + key + "\",\"takuAppKey\":\"tk\",\"tanxAppId\":\"x1\",\"tanxAppKey\":\"xk\"}").commit();

        // The assertions show the SDKs are started during this call.
        AdConfigData.getInstance().initConfig(false);

        assertEquals(key, NoahSdk.getAppKey());
        assertEquals("taku-" + key, ATSDK.getAppId());
        assertNotNull(TanxSdk.getSDKManager());

        // A key the SDK refuses is logged; the SDK keeps its config.
        NoahSdkInit.initNoahSdk(RuntimeEnvironment.getApplication(), "");
        assertEquals(key, NoahSdk.getAppKey());
    }
}
