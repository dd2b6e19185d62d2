/*
 * CoefTool keeps per-type eCPM discount factors from a JSON object, and
 * BaseAdRequestConfig.getCoefEcpm multiplies a request's eCPM by its type's factor. A bidding type
 * passed to init in either list takes its platform's factor unless it has its own. A type with no
 * entry keeps its eCPM unchanged.
 */
package com.meltezo.base.sdk.ad.coef;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.After;
import org.junit.Test;

import java.util.Collections;

public class CoefToolTest {

    @After
    public void clearCoefs() {
        // An empty factor map so no discount carries over into other tests.
        CoefTool.init(null, null, new JsonObject());
    }

    /**
     * Builds a request with the type and an eCPM in its AdExt, and reads back the scaled value.
     */
    private static double coefEcpm(int adType, double ecpm) {
        return new BaseAdRequestConfig.Builder().setAdType(adType).setAdExt(new AdEntity.AdExt(ecpm)).build()
                .getCoefEcpm();
    }

    @Test
    public void coefEcpmScalesByTheTypesDiscount() {
        BidConfigObj bid = new BidConfigObj();
        bid.setAdType(10991);
        CoefTool.init(Collections.singletonList(bid), null,
                JsonParser.parseString("{\"1099\":1.5,\"1083\":0.8}").getAsJsonObject());

        // 10 × 0.8 = 8.
        assertEquals(8, coefEcpm(1083, 10), 1e-9);
        // A bidding position takes its platform's discount.
        assertEquals(15, coefEcpm(10991, 10), 1e-9);
        // 10831 is not a listed bidding type, so it keeps 10 even though 1083 has a factor; 2001
        // has no entry at all.
        assertEquals(10, coefEcpm(10831, 10), 1e-9);
        assertEquals(10, coefEcpm(2001, 10), 1e-9);
    }

    @Test
    public void bidTypeWithItsOwnDiscountKeepsIt() {
        BidConfigObj bid = new BidConfigObj();
        bid.setAdType(10991);
        CoefTool.init(null, Collections.singletonList(bid),
                JsonParser.parseString("{\"1099\":1.5,\"10991\":2}").getAsJsonObject());

        // Its own factor 2 wins over the platform's 1.5: 10 × 2 = 20.
        assertEquals(20, coefEcpm(10991, 10), 1e-9);
    }

    @Test
    public void configWithoutAdExtHasNoCoefEcpm() {
        CoefTool.init(null, null, JsonParser.parseString("{\"1083\":0.8}").getAsJsonObject());

        // With no AdExt there is no eCPM to scale, so the result is 0 whatever the factor.
        assertEquals(0, new BaseAdRequestConfig.Builder().setAdType(1083).build().getCoefEcpm(), 0);
    }
}
