/*
 * Tests how GlobalParamsBean.syncToAdConfig copies the adSdkConfig block into the process-wide
 * AdConfig from AdConfigData. Accepted values are written, out-of-range ones leave the old value,
 * and a changed freshness map restarts AdSkipManager's exposure counters. Because the config is a
 * singleton, every public field of BaseAdConfigEntity is saved before each test and written back
 * after it, so one test's writes never reach another.
 */
package com.meltezo.adv2.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.config.AdConfigData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import ad.manager.AdSkipManager;
import json.JsonParser2;

@RunWith(RobolectricTestRunner.class)
public class GlobalParamsBeanTest {
    /**
     * The very object the app reads, so what syncToAdConfig writes is visible here directly.
     */
    private final AdConfig config = AdConfigData.getInstance().getConfig();
    private final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void save() throws Exception {
        // getFields gives only public fields, inherited ones included; object fields are saved as
        // references, so restore puts back the same instances.
        for (Field field : BaseAdConfigEntity.class.getFields()) saved.put(field, field.get(config));
    }

    @After
    public void restore() throws Exception {
        for (Map.Entry<Field, Object> entry : saved.entrySet()) entry.getKey().set(config, entry.getValue());
    }

    /**
     * Wraps the given JSON as the adSdkConfig member and parses a whole bean, e.g. params("{}")
     * parses {"adSdkConfig":{}}.
     */
    private static GlobalParamsBean params(String adSdkConfig) {
        return JsonParser2.fromJson("{\"adSdkConfig\":" + adSdkConfig + "}", GlobalParamsBean.class);
    }

    @Test
    public void valuesInRangeReachTheAdConfigAndOthersKeepTheOldOnes() {
        // Preset values differ from every incoming one, so a kept old value can be told apart from
        // an accepted new one.
        config.initNum = 2;
        config.sCsjExposureCount = 5;
        config.adCacheFilterPercent = 40;
        config.adCacheLimitPercent = 40;
        config.percentVideoWithInsert = 40;
        config.adCacheMaxSize = 6;
        config.insertMinEcpm = 9;

        // Traced through the asserts below: initNum 0, adCacheMaxSize -1, adCacheFilterPercent
        // 150, percentVideoWithInsert 101 and insertMinEcpm -5 are refused, while
        // sCsjExposureCount 0, adCacheAllocatePercent 100 and adCacheLimitPercent 0 are taken, so
        // zero is a valid value for some fields and not for others.
        params("{\"initNum\":0,\"sCsjExposureCount\":0,\"adCacheMaxSize\":-1,\"adCacheFilterPercent\":150,"
                + "\"adCacheAllocatePercent\":100,\"adCacheLimitMinSize\":3,\"adCacheLimitPercent\":0,"
                + "\"percentVideoWithInsert\":101,\"insertMinEcpm\":-5,\"notRecoverLossAd\":1,"
                + "\"adInvalidRewardPlatforms\":[\"ks\"]}").syncToAdConfig();

        assertEquals(2, config.initNum);
        assertEquals(0, config.sCsjExposureCount);
        assertEquals(6, config.adCacheMaxSize);
        assertEquals(40, config.adCacheFilterPercent);
        assertEquals(100, config.adCacheAllocatePercent);
        assertEquals(3, config.adCacheLimitMinSize);
        assertEquals(0, config.adCacheLimitPercent);
        assertEquals(40, config.percentVideoWithInsert);
        assertEquals(9, config.insertMinEcpm);
        assertEquals(1, config.notRecoverLossAd);
        assertEquals("ks", config.adInvalidRewardPlatforms.get(0));
        // AdConfigData answers from the same config, so the 1 just synced turns this true.
        assertTrue(AdConfigData.getInstance().notRecoverLossAd());

        // No adSdkConfig changes nothing.
        new GlobalParamsBean().syncToAdConfig();
        // The 3 from the previous sync survives a bean whose adSdkConfig was never set.
        assertEquals(3, config.adCacheLimitMinSize);
    }

    @Test
    public void aChangedFreshnessConfigRestartsTheSkipCountersAndAnEqualOneDoesNot() {
        // The singleton's exposureCounters and exposureThresholds maps are read directly to see
        // whether a restart happened.
        AdSkipManager skip = AdSkipManager.getInstance();
        // Starting from null makes the first incoming map count as a change.
        config.adFreshnessLimitExposureConfig = null;
        params("{\"adFreshnessLimitExposureConfig\":{\"csj\":2}}").syncToAdConfig();
        assertEquals(Integer.valueOf(2), config.adFreshnessLimitExposureConfig.get("csj"));
        // On a change the counter for "csj" is set to its configured limit, 2.
        assertEquals(2, skip.exposureCounters.get("csj"));

        // Zeroing the counter makes a second restart visible, since it would set the counter back
        // to 2.
        skip.exposureCounters.put("csj", 0);
        Map<String, Integer> kept = config.adFreshnessLimitExposureConfig;
        params("{\"adFreshnessLimitExposureConfig\":{\"csj\":2}}").syncToAdConfig();
        // An equal map leaves the earlier instance in place and the counter at 0, so no restart
        // took place.
        assertSame(kept, config.adFreshnessLimitExposureConfig);
        assertEquals(0, skip.exposureCounters.get("csj"));

        params("{\"adFreshnessLimitExposureConfig\":{\"gdt\":1}}").syncToAdConfig();
        // A map with other keys replaces the thresholds wholesale: "csj" is gone and "gdt" starts
        // at its limit of 1.
        assertFalse(skip.exposureThresholds.containsKey("csj"));
        assertEquals(1, skip.exposureCounters.get("gdt"));
    }
}
