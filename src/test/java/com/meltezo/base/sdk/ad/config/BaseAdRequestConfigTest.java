/*
 * Checks how BaseAdRequestConfig.buildConfig merges an AdInfo with the origin request. Ad id, type
 * and position id come from the info; page, hit position, gold flag and request position id come
 * from the origin; the app id is not carried over.
 */
package com.meltezo.base.sdk.ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.Test;

public class BaseAdRequestConfigTest {

    @Test
    public void buildConfigTakesTheAdFromTheInfoAndThePlaceFromTheOrigin() {
        AdEntity.AdInfo info = new AdEntity.AdInfo();
        info.id = 7;
        info.type = 1083;
        info.ext = new AdEntity.AdExt(5);
        info.ext.posId = "p";
        // Every origin value differs from the info's, so each assert shows which side a field came
        // from.
        BaseAdRequestConfig origin = new BaseAdRequestConfig.Builder().setAdId(1).setAdType(1001)
                .setPositionId("o").setAppId("a").setAdPage("home").setPosition(2).setGoldPostion(true)
                .setRequestPosId(30).build();

        BaseAdRequestConfig config = BaseAdRequestConfig.buildConfig(info, origin);

        assertEquals("p", config.getPosId());
        assertEquals(7, config.getAdid());
        assertEquals(1083, config.getAdType());
        assertEquals("home", config.getAdPage());
        assertEquals(2, config.getHitAdPostion());
        assertTrue(config.isGoldPosition());
        assertEquals(30, config.getRequestPosid());
        // The origin's app id "a" is not copied, so it comes back null.
        assertNull(config.getAppId());
        // The config holds the info's AdExt itself, so a new eCPM shows on both.
        config.setEcpm(8);
        assertEquals(8, info.ext.ecpm, 0);
        // getOriginalEcpm reads the same AdExt, so the 5 set on the info now reads 8.
        assertEquals(8, config.getOriginalEcpm(), 0);
    }
}
