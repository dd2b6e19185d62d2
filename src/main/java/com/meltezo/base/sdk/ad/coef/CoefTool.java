package com.meltezo.base.sdk.ad.coef;

import com.google.gson.JsonObject;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coefficients that scale each ad type's eCPM before ads are compared (the config's
 * user_discount). A type with no coefficient counts at 1.
 */
public abstract class CoefTool {

    private static volatile Map<String, Double> coefs = new HashMap<>();

    /**
     * userDiscountMap maps a type code to its coefficient, for example {"1099":1.5}. A bidding
     * position whose own type is not in the map takes the coefficient of its platform, the first
     * four digits of its type (10991 takes that of 1099).
     */
    public static void init(List<BidConfigObj> gdtBidPos, List<BidConfigObj> istBidPos, JsonObject userDiscountMap) {
        Map<String, Double> map = new HashMap<>();
        for (String key : userDiscountMap.keySet()) {
            map.put(key, userDiscountMap.get(key).getAsDouble());
        }
        addBidTypes(map, gdtBidPos);
        addBidTypes(map, istBidPos);
        coefs = map;
    }

    private static void addBidTypes(Map<String, Double> map, List<BidConfigObj> bidPos) {
        if (bidPos == null) return;
        for (BidConfigObj obj : bidPos) {
            String type = String.valueOf(obj.getAdType());
            if (!map.containsKey(type) && type.length() > 4) {
                Double platformCoef = map.get(type.substring(0, 4));
                if (platformCoef != null) map.put(type, platformCoef);
            }
        }
    }

    public static double getCoef(int adType) {
        Double coef = coefs.get(String.valueOf(adType));
        return coef == null ? 1 : coef;
    }

    public static double getCoefEcpm(int adType, double ecpm) {
        return ecpm * getCoef(adType);
    }
}
