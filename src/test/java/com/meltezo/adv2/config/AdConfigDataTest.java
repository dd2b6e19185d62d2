/*
 * Checks how the ad config singleton loads the getConfig reply from the local AdServer. It stores
 * the result in prefs under INIT_CONFIG and applies it, for example the exposure flag. When the
 * reply fails it falls back to stored data, and it decodes RSA- and DES-encoded results. load
 * calls initConfig and runs the main looper until resultHash matches, because the reply arrives
 * asynchronously.
 */
package com.meltezo.adv2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meltezo.adv2.loader.AdServer;
import com.meltezo.adv2.model.task.AdConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

import ad.sdk.AdSdkManager;
import ad.util.PrefsHelper;
import app.util.RsaUtil;
import json.JsonParser2;
import util.DateUtil;
import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class AdConfigDataTest {
    /**
     * A path fragment that AdServer's dispatcher matches with contains, so any query string still
     * matches.
     */
    private static final String CONFIG = "ap-gateway/ap/v1.2/getConfig";

    @Rule
    public final AdServer server = new AdServer();

    /**
     * The exposure flag lives on the AdSdkManager singleton across tests, and the first test turns
     * it off, so it is turned back on after each test.
     */
    @After
    public void allowExposure() {
        AdSdkManager.getInstance().setCanExposure(true);
    }

    private static String resultHash() {
        return AdConfigData.getInstance().getConfig().resultHash;
    }

    private static void load(boolean isReload, String hash) {
        AdConfigData.getInstance().initConfig(isReload);
        // The wait gives up after 5 s without failing, so a reply that never came shows up as a
        // mismatch in the asserts that follow.
        AdServer.await(() -> hash.equals(resultHash()));
    }

    @Test
    public void loadedConfigIsStoredAndApplied() {
        server.reply(CONFIG, "{\"code\":1,\"result\":{\"resultHash\":\"h2\",\"canExposure\":false}}");

        load(false, "h2");

        assertEquals("h2", resultHash());
        assertFalse(AdSdkManager.getInstance().getCanExposure());
        AdConfig stored = JsonParser2.fromJson(PrefsHelper.getString("INIT_CONFIG"), AdConfig.class);
        assertEquals("h2", stored.resultHash);
    }

    @Test
    public void aConfigAskingForRefreshClearsTheStoredVideoPlans() {
        server.reply(CONFIG, "{\"code\":1,\"result\":{\"resultHash\":\"refresh\",\"refreshConfig\":true}}");
        // Plans are stored for positions 3 and 7. A reply with refreshConfig true wipes both the
        // position list and the per-position plan, and the reads then give empty strings.
        PrefsHelper.edit().putString("VIDEO_PLAN_ALL_POS", "3,7").putString("VIDEO_PLAN3", "plan").apply();

        load(true, "refresh");

        assertEquals("", PrefsHelper.getString("VIDEO_PLAN3"));
        assertEquals("", PrefsHelper.getString("VIDEO_PLAN_ALL_POS"));
    }

    @Test
    public void firstLoadRestartsTheDailyCountAndAppliesAStoredConfigWithAHashAtOnce() {
        // A stale LAST_OPEN_DAY makes the first load reset AD_REPORT_COUNT to 0 and store today's
        // date.
        PrefsHelper.edit().putInt("AD_REPORT_COUNT", 3).putString("LAST_OPEN_DAY", "2000-01-01").apply();
        PrefsHelper.edit().putString("INIT_CONFIG", "{\"resultHash\":\"stored-first\"}").apply();
        // With isReload false, a stored config that has a resultHash is applied before initConfig
        // returns, so no wait is needed.
        AdConfigData.getInstance().initConfig(false);
        assertEquals("stored-first", resultHash());
        assertEquals(0, PrefsHelper.getInt("AD_REPORT_COUNT"));
        assertEquals(DateUtil.getTodayDate(), PrefsHelper.getString("LAST_OPEN_DAY"));

        // A stored config without a resultHash is not applied, so the hash stays stored-first.
        PrefsHelper.edit().putString("INIT_CONFIG", "{\"reportNum\":2}").apply();
        AdConfigData.getInstance().initConfig(false);
        assertEquals("stored-first", resultHash());
    }

    @Test
    public void failingRepliesFallBackToTheStoredConfig() {
        // Code 99 counts as a failure, so the config falls back to INIT_CONFIG.
        server.reply(CONFIG, "{\"code\":99,\"message\":\"x\"}");
        PrefsHelper.edit().putString("INIT_CONFIG", "{\"resultHash\":\"stored\"}").apply();
        load(true, "stored");
        assertEquals("stored", resultHash());

        // A failed request with no stored config reads the Base64 reply kept under AD_PARAMS.
        server.reply(CONFIG, new MockResponse().setResponseCode(500));
        // After an HTTP 500 with no INIT_CONFIG, the config comes from AD_PARAMS: a whole reply
        // with code 1, Base64-encoded.
        PrefsHelper.edit().remove("INIT_CONFIG").putString("AD_PARAMS", Base64.getEncoder().encodeToString(
                "{\"code\":1,\"result\":{\"resultHash\":\"params\"}}".getBytes(StandardCharsets.UTF_8))).apply();
        load(true, "params");
        assertEquals("params", resultHash());
    }

    @Test
    public void encryptedRepliesAreDecryptedWithTheGivenKeys() throws Exception {
        String json = "{\"resultHash\":\"rsa\"}";
        Map<String, Key> keys = RsaUtil.generateKeyPairs();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The payload is encrypted with the private key so the app can decrypt it with the public
        // key. defaultPublicKey is swapped to the matching key and restored in finally so that
        // later tests keep the built-in key.
        rsa.init(Cipher.ENCRYPT_MODE, keys.get("RSAPrivateKey"));
        String sealed = Base64.getEncoder().encodeToString(rsa.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        String serverKey = RsaUtil.defaultPublicKey;
        RsaUtil.defaultPublicKey = RsaUtil.encodePublicKey(keys);
        try {
            // Code 0 marks result as Base64 RSA ciphertext.
            server.reply(CONFIG, "{\"code\":0,\"result\":\"" + sealed + "\"}");
            load(true, "rsa");
            assertEquals("rsa", resultHash());
        } finally {
            RsaUtil.defaultPublicKey = serverKey;
        }

        // Code 2 marks result as DES hex. desHex also installs a decrypt cipher with the test key,
        // which AdServer restores after the test.
        server.reply(CONFIG, "{\"code\":2,\"result\":\"" + AdServer.desHex("{\"resultHash\":\"des\"}") + "\"}");
        load(true, "des");
        assertEquals("des", resultHash());
    }
}
