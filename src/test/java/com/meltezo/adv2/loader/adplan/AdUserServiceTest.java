/*
 * Tests the user-policy fetch through the AdServer rule. Each test scripts the reply for the
 * getUser path, starts a fetch with getIsExposureAndCheckReloadable or reloadAdRsp, then waits for
 * the result to show up in the shared AdSdkManager exposure flag and the AdConfigData config. Both
 * are singletons that keep their values from one test to the next. For that reason setup and
 * teardown put the flag and adUserTOut back to known values around every test.
 */
package com.meltezo.adv2.loader.adplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.loader.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdUserServiceTest {
    /**
     * The same path both scripts the reply and picks out the recorded requests to count.
     */
    private static final String USER = "ap-gateway/ap/v1/getUser";

    @Rule
    public final AdServer server = new AdServer();

    @Before
    public void staleAtOnce() {
        AdSdkManager.getInstance().setCanExposure(true);
        // A zero timeout makes the first check in each test treat the cached policy as stale, so
        // that check starts a fetch.
        AdConfigData.getInstance().getConfig().adUserTOut = 0;
        AdServer.pause(5);
    }

    @After
    public void allowExposure() {
        AdSdkManager.getInstance().setCanExposure(true);
        // 1000 * 60 * 5 gives 300000, so later tests start with a long timeout instead of the zero
        // set above.
        AdConfigData.getInstance().getConfig().adUserTOut = 1000 * 60 * 5;
    }

    /**
     * Counts every request recorded so far on the user path. This includes requests from earlier
     * steps of the same test.
     */
    private int users() {
        return server.requests(USER).size();
    }

    @Test
    public void userPolicyDeniesExposureAndGivesTheIp() {
        server.reply(USER, "{\"code\":1,\"result\":{\"canExposure\":false,\"ip\":\"1.2.3.4\"}}");

        assertTrue(AdUserService.getIsExposureAndCheckReloadable(7));

        // The recorded request body must carry the position passed to the check, as posId=7.
        assertTrue(server.request(USER).getBody().readUtf8().contains("posId=7"));
        AdServer.await(() -> !AdSdkManager.getInstance().getCanExposure());
        assertFalse(AdUserService.getIsExposureAndCheckReloadable(7));
        assertEquals("1.2.3.4", AdConfigData.getInstance().getConfig().ip);
    }

    @Test
    public void policyIsRefetchedOnlyWhenStale() {
        server.reply(USER, "{\"code\":1,\"result\":{\"canExposure\":true,\"ip\":\"5.6.7.8\"}}");
        // reloadAdRsp fetches without looking at the timeout. The wait then holds until the
        // reply's ip has been stored.
        AdUserService.getInstance().reloadAdRsp("7");
        AdServer.await(() -> "5.6.7.8".equals(AdConfigData.getInstance().getConfig().ip));

        // With a 60 s timeout the policy fetched just before is still fresh. The check must not
        // fetch, and the 200 ms pause gives any stray request time to arrive before the count of 1
        // is taken.
        AdConfigData.getInstance().getConfig().adUserTOut = 60_000;
        AdUserService.getIsExposureAndCheckReloadable(7);
        AdServer.pause(200);
        assertEquals(1, users());

        // A denied user is asked again after 3 s, whatever adUserTOut says.
        server.reply(USER, "{\"code\":1,\"result\":{\"canExposure\":false}}");
        AdConfigData.getInstance().getConfig().adUserTOut = 0;
        AdUserService.getIsExposureAndCheckReloadable(7);
        AdServer.await(() -> !AdSdkManager.getInstance().getCanExposure());
        AdUserService.getIsExposureAndCheckReloadable(7);
        AdServer.pause(200);
        assertEquals(2, users());
    }

    @Test
    public void encryptedPolicyAskingForRefreshReloadsTheConfig() throws Exception {
        // Code 2 sends the result as a hex string built by AdServer.desHex rather than as a JSON
        // object.
        server.reply(USER, "{\"code\":2,\"result\":\""
                + AdServer.desHex("{\"canExposure\":true,\"needRefreshConfig\":true}") + "\"}");

        AdUserService.getInstance().reloadAdRsp("7");

        // needRefreshConfig in the decoded result must lead to a request on the v1.2 getConfig
        // path.
        assertNotNull(server.request("ap-gateway/ap/v1.2/getConfig"));
    }
}
