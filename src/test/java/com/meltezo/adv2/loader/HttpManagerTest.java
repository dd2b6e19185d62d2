/*
 * Checks the requests the app sends to the ad server: the common headers taken from the start-up
 * UserProperty, and adSign as the MD5 of deviceId, appVersion, userId and sdkVersion. It also
 * checks the form fields, how the common interceptor handles headers and body params, and that
 * appPkgName is sent only for an unlocked user.
 */
package com.meltezo.adv2.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.velvidex.app.BuildConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.AdSdkManager;
import app.util.Md5Util;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Rule
    public final AdServer server = new AdServer().reply("ap-gateway/ap/v1", "{\"code\":1,\"result\":{}}");

    @Test
    public void adServerCallsCarryTheCommonHeadersFromTheStartUserProperty() {
        // subscribe() with no handlers starts the call; only the request is checked, not the
        // reply.
        ApiSdkLoaderAd.getInstance().getConfig().subscribe();

        RecordedRequest request = server.request("ap-gateway/ap/v1.2/getConfig");
        assertEquals("POST", request.getMethod());
        assertEquals(BuildConfig.APP_ID, request.getHeader("appId"));
        assertEquals(BuildConfig.MARKET_CHANNEL_UI, request.getHeader("channel"));
        assertEquals(BuildConfig.PRODUCT, request.getHeader("product"));
        assertEquals("android", request.getHeader("os"));
        assertEquals(AdSdkManager.getInstance().getSdkVersion(), request.getHeader("sdkVersion"));
        assertEquals("application/json", request.getHeader("Accept"));
        // The sign is the MD5 of the four header values joined with no separator, in that order.
        assertEquals(Md5Util.md5(request.getHeader("deviceId") + request.getHeader("appVersion")
                + request.getHeader("userId") + request.getHeader("sdkVersion")), request.getHeader("adSign"));
        String form = request.getBody().readUtf8();
        assertTrue(form, form.contains("appId=" + BuildConfig.APP_ID));
        assertTrue(form, form.contains("isLockedByApi=false"));
    }

    @Test
    public void commonInterceptorSetsHeadersLeavesOutMissingOnesAndSendsBodyParamsAsQuery() throws Exception {
        // A header added with a null value is left out of the request. Body params go into the
        // query of a request that has no body.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpCommonInterceptor.Builder()
                .addHeaderParams("deviceId", "d").addHeaderParams("oaid", (String) null)
                .addBodyParams("k", "v").build()).build();

        client.newCall(new Request.Builder().url(server.url("x")).build()).execute().close();

        RecordedRequest request = server.request("/x");
        // k=v is appended as a query string to the plain GET.
        assertEquals("/x?k=v", request.getPath());
        assertEquals("d", request.getHeader("deviceId"));
        assertNull(request.getHeader("oaid"));
    }

    @Test
    public void adRequestsSendThePackageNameOnlyForAnUnlockedUser() {
        // The start property is kept and restored in finally, because the AdSdkManager singleton
        // is shared with other tests.
        UserProperty start = AdSdkManager.getInstance().getUserProperty();
        ApiSdkLoaderAd.getInstance().getAd(7).subscribe();
        String form = server.request("getAd").getBody().readUtf8();
        assertTrue(form, form.contains("posId=7"));
        assertTrue(form, form.contains("appPkgName=" + RuntimeEnvironment.getApplication().getPackageName()));

        AdSdkManager.getInstance().setUserProperty(new UserProperty.Builder().setIsLock(true).build());
        try {
            ApiSdkLoaderAd.getInstance().getAd(8).subscribe();
            // server.request returns only the first match, so this waits until the second getAd
            // request has arrived.
            AdServer.await(() -> server.requests("getAd").size() == 2);
            form = server.requests("getAd").get(1).getBody().readUtf8();
            assertTrue(form, form.contains("posId=8"));
            assertFalse(form, form.contains("appPkgName"));
        } finally {
            AdSdkManager.getInstance().setUserProperty(start);
        }
    }
}
