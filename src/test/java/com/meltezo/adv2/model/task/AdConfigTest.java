/*
 * Checks that AdConfig.toString writes JSON that JsonParser2 reads back into an equal config. The
 * config gets scalars, a string-to-int map, a list of longs, a Gson JsonObject and a list of
 * BidConfigObj. It is then printed, parsed back and compared field by field, and two fields never
 * set are compared as well.
 */
package com.meltezo.adv2.model.task;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import json.JsonParser2;

public class AdConfigTest {

    @Test
    public void toStringIsJsonThatReadsBackToTheSameConfig() {
        AdConfig config = new AdConfig();
        config.resultHash = "h2";
        config.canExposure = false;
        config.notRecoverLossAd = 1;
        config.insertMinEcpm = 12;
        config.percentVideoWithInsert = 30;
        // Single-entry map and list keep the nested values easy to check after parsing, while
        // still covering the collection and nested-object cases.
        config.adFreshnessLimitExposureConfig = Collections.singletonMap("csj", 3);
        config.filterIdList = Arrays.asList(5L, 6L);
        config.userDiscountMap = JsonParser.parseString("{\"1099\":1.5}").getAsJsonObject();
        BidConfigObj bid = new BidConfigObj();
        bid.setPosId("g");
        bid.setAdType(10991);
        config.gdtBidPos = Collections.singletonList(bid);

        // Parsing the toString text back as an AdConfig fails here unless the printed form is JSON
        // with the same field names the parser maps onto the class.
        AdConfig read = JsonParser2.fromJson(config.toString(), AdConfig.class);

        assertEquals("h2", read.resultHash);
        assertEquals(false, read.canExposure);
        assertEquals(1, read.notRecoverLossAd);
        assertEquals(12, read.insertMinEcpm);
        assertEquals(30, read.percentVideoWithInsert);
        assertEquals(Integer.valueOf(3), read.adFreshnessLimitExposureConfig.get("csj"));
        assertEquals(Arrays.asList(5L, 6L), read.filterIdList);
        // A delta of 0 works because 1.5 is exact in binary floating point, so no rounding can
        // creep in on the way through the text.
        assertEquals(1.5, read.userDiscountMap.get("1099").getAsDouble(), 0);
        assertEquals("g", read.gdtBidPos.get(0).getPosId());
        assertEquals(Integer.valueOf(10991), read.gdtBidPos.get(0).getAdType());
        // Fields left at their defaults come back with them.
        assertEquals(1000, read.biddingTimeout);
        // Compared against the source object rather than a literal, so this holds whatever the
        // default list is.
        assertEquals(config.bidLoadTypeList, read.bidLoadTypeList);
    }
}
