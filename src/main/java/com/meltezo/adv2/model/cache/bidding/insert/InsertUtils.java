/*
 * Sorts an ad type code into its network by the code's leading digits, so a longer code such as
 * 10871 falls under its platform. The CAdData forms turn the ad's type into decimal text and reuse
 * the String checks.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.meltezo.base.sdk.ad.api.CAdData;

/**
 * Which network an interstitial belongs to, by its ad type: Pangle 1081, GDT 1084, Kuaishou
 * 1087/1187, Baidu 1101 (longer codes start with these).
 */
public final class InsertUtils {
    private InsertUtils() {
    }

    public static boolean isTT(String adType) {
        return adType != null && adType.startsWith("1081");
    }

    public static boolean isGDT(String adType) {
        return adType != null && adType.startsWith("1084");
    }

    public static boolean isKs(String adType) {
        // Kuaishou has two prefixes, so 1087, 1187 and longer codes such as 11871 all match.
        return adType != null && (adType.startsWith("1087") || adType.startsWith("1187"));
    }

    public static boolean isBD(String adType) {
        return adType != null && adType.startsWith("1101");
    }

    public static boolean isTT(CAdData data) {
        // A null ad counts as not matching, and getAdType is not called.
        return data != null && isTT(String.valueOf(data.getAdType()));
    }

    public static boolean isGDT(CAdData data) {
        return data != null && isGDT(String.valueOf(data.getAdType()));
    }

    public static boolean isKs(CAdData data) {
        return data != null && isKs(String.valueOf(data.getAdType()));
    }
}
