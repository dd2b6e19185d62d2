/*
 * Builds an anonymous RewardedVideoAdn whose show reports to the adapter, sends reward state 0 and
 * then closes. Each adn(...) call registers a reward query service on the ServiceManager
 * singleton; it records its flags into query and answers true. tearDown clears that service so no
 * later test sees it. The tests follow the product fields, the events recorded on the adapter and
 * the engine context, and how the combine flag holds reward notices back until close.
 */
package com.elravo.sdk.business.adn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.AdnAdapter;
import com.elravo.sdk.business.adn.adapter.RewardedAdapter;
import com.elravo.sdk.business.config.ConfigManager;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.business.engine.SdkAdContext;
import com.elravo.sdk.service.ServiceManager;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdnTest {
    /**
     * query[0] is set when the service is called, and query[1] and query[2] hold its rewardGot and
     * deferred flags; nothing resets them within a test.
     */
    private final boolean[] query = new boolean[3];

    /** A network's rewarded video: the user watches it to the end, then closes it. */
    private RewardedVideoAdn<Object> adn(boolean combine) {
        // combine is passed as the first RequestInfo argument, and it decides whether reward
        // notices are held until close.
        AdEngineContext context = new AdEngineContext("reward_slot", new RequestInfo(combine, false),
                new SdkAdContext(new ConfigManager(new JSONObject())));
        // The singleton keeps only the last service registered, so each call here replaces the one
        // before it.
        ServiceManager.getInstance().setRewardQueryService((ctx, adn, rewardGot, deferred) -> {
            query[0] = true;
            query[1] = rewardGot;
            query[2] = deferred;
            return true;
        });
        return new RewardedVideoAdn<Object>(new AdnInfo(7, "noah", "p1"), context) {
            @Override
            public void show() {
                currentAdapter.onAdShow();
                // Reward state 0 is sent before onAdClose, so without combining the reward event
                // "3@7@p1" comes before the close event "113@7@p1".
                notifyRewardState(0);
                onAdClose();
            }

            @Override
            public void destroy() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }
        };
    }

    @After
    public void tearDown() {
        ServiceManager.getInstance().setRewardQueryService(null);
    }

    @Test
    public void loadMakesTheProductAndShowRewardsAndQueriesOnClose() throws Exception {
        RewardedVideoAdn<Object> adn = adn(false);
        // The product gets create type 6, the price and ecpm passed in, the JSON text, the AdnInfo
        // name and the slot key; its session id is the engine context's. It also becomes the
        // current adapter's product.
        AdnProduct product = adn.createRewardProduct("creative", 12.5, 10.0, new JSONObject("{\"uid\":\"u\"}"));
        assertEquals(6, product.getCreateType());
        assertEquals(12.5, product.getPrice(), 0);
        assertEquals(10.0, product.getEcpm(), 0);
        assertEquals("{\"uid\":\"u\"}", product.getResponseContent());
        assertEquals("noah", product.getAdnName());
        assertEquals("reward_slot", product.getSlotKey());
        assertEquals(adn.adEngineContext.getSessionId(), product.getSessionId());
        // The adapter is kept in a local because closing sets currentAdapter to null.
        AdnAdapter adapter = adn.currentAdapter;
        assertTrue(adapter instanceof RewardedAdapter);
        assertEquals(product, adapter.getAdnProduct());

        adn.show();
        assertEquals(Arrays.asList("show", "reward"), adapter.getEvents());
        assertEquals(Arrays.asList("3@7@p1", "113@7@p1"), adn.adEngineContext.getEvents());
        assertEquals(0, product.getRewardType());
        // On close the query ran with rewardGot true and deferred false. Closing also clears
        // currentAdapter and empties adapterList.
        assertArrayEquals(new boolean[]{true, true, false}, query);
        assertNull(adn.currentAdapter);
        assertTrue(adn.adapterList.isEmpty());

        final Object[] answer = new Object[2];
        // The callback is filled before queryRewards returns; after close it answers code 4 and
        // reward type -1.
        adn.queryRewards((code, rewardType, extras) -> {
            answer[0] = code;
            answer[1] = rewardType;
        });
        assertArrayEquals(new Object[]{4, -1}, answer);
    }

    @Test
    public void combinedRewardIsSentOnceAtClose() {
        RewardedVideoAdn<Object> adn = adn(true);
        AdnProduct product = adn.createRewardProduct(null, 1.0, 1.0, null);
        // While combining, the two notices send nothing. Close then sends one reward event before
        // the close event and sets reward type 2.
        adn.notifyRewardState(0);
        adn.notifyRewardState(1);
        assertEquals(Collections.emptyList(), adn.adEngineContext.getEvents());
        adn.onAdClose();
        assertEquals(2, product.getRewardType());
        assertEquals(Arrays.asList("113@7@p1", "3@7@p1"), adn.adEngineContext.getEvents());
        assertTrue(query[1]);

        // A combined ad closed without any notice keeps reward type -1, sends only the close event
        // and queries with rewardGot false.
        RewardedVideoAdn<Object> unplayed = adn(true);
        AdnProduct none = unplayed.createRewardProduct(null, 1.0, 1.0, null);
        unplayed.onAdClose();
        assertEquals(-1, none.getRewardType());
        assertEquals(Collections.singletonList("113@7@p1"), unplayed.adEngineContext.getEvents());
        assertFalse(query[1]);
    }

    @Test
    public void withoutCombiningEveryRewardNoticeIsSentAndNoServiceAnswersNoQuery() {
        RewardedVideoAdn<Object> adn = adn(false);
        adn.createRewardProduct(null, 1.0, 1.0, null);
        // Without combining, every notice is sent, even a repeat of the same state.
        adn.notifyRewardState(0);
        adn.notifyRewardState(0);
        assertEquals(Arrays.asList("3@7@p1", "3@7@p1"), adn.adEngineContext.getEvents());
        ServiceManager.getInstance().setRewardQueryService(null);
        // With no service registered, dispatchRewardQuery returns false.
        assertFalse(adn.dispatchRewardQuery(true, false));
    }
}
