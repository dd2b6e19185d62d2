/*
 * Checks that reloadVersion requests the config from AdServer. A forced reload also empties
 * AdPlanCache, while an unforced one leaves the cached plans alone.
 */
package com.meltezo.adv2.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.AdPlanCache;

@RunWith(RobolectricTestRunner.class)
public class AdVersionServiceTest {
    private static final String CONFIG = "ap-gateway/ap/v1.2/getConfig";

    @Rule
    public final AdServer server = new AdServer().reply(CONFIG, "{\"code\":1,\"result\":{\"resultHash\":\"v\"}}");

    @Test
    public void forcedReloadClearsThePlansAndLoadsTheConfigOnce() {
        AdPlanCache.getInstance().put("p", new AdEntity());

        AdVersionService.reloadVersion(true);

        // This waits for the first request, then pauses 200 ms so any second request would arrive
        // before the count is checked to be one.
        server.request(CONFIG);
        AdServer.pause(200);
        assertEquals(1, server.requests(CONFIG).size());
        assertNull(AdPlanCache.getInstance().getAdPlan("p"));
    }

    @Test
    public void reloadWithoutForceKeepsThePlans() {
        AdPlanCache.getInstance().put("p", new AdEntity());

        AdVersionService.reloadVersion(false);

        server.request(CONFIG);
        assertNotNull(AdPlanCache.getInstance().getAdPlan("p"));
        // AdPlanCache is a shared singleton, so the plan is cleared here to keep it from reaching
        // other tests.
        AdPlanCache.getInstance().clearCache();
    }
}
