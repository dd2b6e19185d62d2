/*
 * Classifies ads by ad network using the numeric ad type in each ad's config. The type is turned
 * into decimal text and matched against fixed four- or five-digit prefixes, so every code that
 * begins with, for example, 1015 counts as the same network. The CAdVideoData wrappers do their
 * null checks and then call the String predicates, and getPlatformName chains four of those
 * predicates into a short label. Other helpers build a key from a TT ad's media extra info and
 * sort ad lists by coefficient eCPM, breaking ties with per-network numbers read from the
 * AdConfigData singleton. The class holds no state of its own.
 */
package ad.sdk;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.Collections;
import java.util.List;

import ad.util.AdLogger;

public abstract class AdDataHelper {

    /**
     * 是百度的类型
     */
    public static boolean isBaiduAd(CAdVideoData data) {
        // Any exception from the config getters is swallowed, so a failing lookup reads as "not
        // Baidu" instead of propagating.
        try {
            if (data != null && data.getConfig() != null) {
                // Prefixing "" turns the int type into its decimal text so startsWith can match;
                // e.g. type 10990012 becomes "10990012" and matches "1099".
                return isBaiduType("" + data.getConfig().getAdType());
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是百度的类型
     */
    public static boolean isBaiduType(String type) {
        try {
            // With a null type the first clause is false and the second call throws, which the
            // catch turns into false; a non-null type matches when it begins with 1099 or 1289.
            return (type != null && type.startsWith("1099"))
                    || type.startsWith("1289");
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the short network label for the config's ad type, or an empty string when the data
     * or its config is null; this method has no catch, so getter exceptions reach the caller.
     */
    public static String getAdPlatformName(CAdVideoData data) {
        if (data != null && data.getConfig() != null) {
            return getPlatformName(data.getConfig().getAdType());
        }
        return "";
    }

    /**
     * 是穿山甲的广告
     */
    public static boolean isCsjAd(CAdVideoData data) {
        try {
            if (data != null && data.getConfig() != null) {
                return isCsjTypeCode("" + data.getConfig().getAdType());
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是穿山甲的类型
     */
    public static boolean isCsjTypeCode(String type) {
        try {
            // Types beginning with 1015 or 1083 match; null returns false.
            if (type != null && (type.startsWith("1015") || type.startsWith("1083"))) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * The checks run in a fixed order and the first match wins; e.g. 10830001 gives "csj",
     * 10840001 fails the CSJ prefixes and matches 1084 giving "gdt", and 12000001 matches none and
     * gives "".
     */
    public static String getPlatformName(int adType) {
        if (AdDataHelper.isCsjTypeCode("" + adType)) {
            return "csj";
        }

        if (AdDataHelper.isGdtBidType("" + adType)) {
            return "gdt";
        }
        if (AdDataHelper.isKsType("" + adType)) {
            return "ks";
        }

        if (AdDataHelper.isBaiduType("" + adType)) {
            return "baidu";
        }

        return "";
    }

    /**
     * 是广点通的类型
     */
    public static boolean isGdtBidType(String adm) {
        // TextUtils.isEmpty covers both null and "", so the startsWith calls never see null; the
        // prefixes are the decimal text of 1008 and 1084.
        return !TextUtils.isEmpty(adm)
                && ((adm.startsWith(String.valueOf(1008))
                || adm.startsWith(String.valueOf(1084))));
    }

    /**
     * 是广点通或者穿山甲的类型
     */
    public static boolean isCsjOrGdtType(String adm) {
        // Accepts text that begins with 10085 or 1084; null or empty text gives false.
        return !TextUtils.isEmpty(adm)
                && ((adm.startsWith(String.valueOf(10085))
                || adm.startsWith(String.valueOf(1084))
        ));
    }

    /**
     * 是快手的
     */
    public static boolean isKsAd(CAdVideoData data) {
        try {
            // data itself is not null-checked here; a null data throws inside the try and comes
            // back as false.
            if (data.getConfig() != null) {
                return isKsType("" + data.getConfig().getAdType());
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isKsType(String type) {
        // && binds tighter than ||, so this reads as (non-null and starts with 1018) or starts
        // with 1019; for a null input "" + type is "null", which matches neither, so the result is
        // false.
        return type != null
                && ("" + type).startsWith("1018")
                || ("" + type).startsWith("1019");
    }

    /**
     * 是广点通的广告
     */
    public static boolean hasGdtBid(CAdVideoData data) {
        // Tests the config's bid markup string, not the ad type, so an ad counts only when its bid
        // markup starts with 1008 or 1084.
        return data != null
                && data.getConfig() != null
                && isGdtBidType(data.getConfig().getBidAdm());
    }

    /**
     * 是广点通或者穿山甲广告类型
     */
    public static boolean hasCsjOrGdtBid(CAdVideoData data) {
        // Also reads the bid markup; a null data, config or markup gives false.
        return data != null
                && data.getConfig() != null
                && isCsjOrGdtType(data.getConfig().getBidAdm());
    }

    /**
     * 是淘库的类型
     */
    public static boolean isTakuType(String type) {
        try {
            // Only types beginning with 1400 match; null gives false.
            if (type != null && type.startsWith("1400")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是淘库的广告
     */
    public static boolean isTakuAd(CAdVideoData data) {
        try {
            if (data != null
                    && data.getConfig() != null
                    && isTakuType("" + data.getConfig().getAdType())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是ali的类型
     */
    public static boolean isAliAd(CAdVideoData data) {
        try {
            // Prefix 1104 is checked inline rather than through a String predicate.
            if (data != null
                    && data.getConfig() != null
                    && ("" + data.getConfig().getAdType()).startsWith("1104")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是VV的类型
     */
    public static boolean isVvAd(CAdVideoData data) {
        try {
            // Prefix 1095, checked inline like isAliAd.
            if (data != null
                    && data.getConfig() != null
                    && ("" + data.getConfig().getAdType()).startsWith("1095")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是OP的类型
     */
    public static boolean isOpAd(CAdVideoData data) {
        try {
            // Prefix 1093, checked inline like isAliAd.
            if (data != null
                    && data.getConfig() != null
                    && ("" + data.getConfig().getAdType()).startsWith("1093")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是1500类型的广告
     */
    public static boolean is1500Ad(CAdVideoData data) {
        try {
            // Matches config ad types whose text begins with 1500.
            if (data != null && data.getConfig() != null && isAdType1500("" + data.getConfig().getAdType())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isAdType1500(String adType) {
        try {
            if (adType != null && adType.startsWith("1500")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isType1200Ad(CAdVideoData data) {
        try {
            // As in isKsAd, a null data throws inside the try and yields false.
            if (data.getConfig() != null) {
                return isType1200Code("" + data.getConfig().getAdType());
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isType1200Code(String type) {
        // A null type short-circuits to false before the concatenation runs.
        return type != null
                && ("" + type).startsWith("1200");
    }

    public static boolean isType1094Ad(CAdVideoData data) {
        try {
            // Prefix 1094, checked inline.
            if (data != null && data.getConfig() != null
                    && ("" + data.getConfig().getAdType()).startsWith("1094")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static String getMediaExtraKey(CAdVideoData data) {
        // Passes null as the fallback, so the result is null whenever the entity is not one of the
        // three TT ad kinds or has no media extra info.
        return getMediaExtraId(data, null);
    }

    public static String getMediaExtraId(CAdVideoData data, String adm) {
        try {
            // adm is the fallback result; for a TT reward, full-screen or express ad with media
            // extra info it is replaced by the request_id text followed directly by the tag_id
            // text, e.g. "abc" and "77" give "abc77".
            if (data != null && data.getAdEntity() != null) {
                if (data.getAdEntity() instanceof TTRewardVideoAd) {
                    TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) data.getAdEntity();
                    if (ttRewardVideoAd != null && ttRewardVideoAd.getMediaExtraInfo() != null) {
                        adm = ttRewardVideoAd.getMediaExtraInfo()
                                .get("request_id").toString()
                                + ttRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                    }
                } else if (data.getAdEntity() instanceof TTFullScreenVideoAd) {
                    TTFullScreenVideoAd ad = (TTFullScreenVideoAd) data.getAdEntity();
                    if (ad != null && ad.getMediaExtraInfo() != null) {
                        adm = ad.getMediaExtraInfo()
                                .get("request_id").toString()
                                + ad.getMediaExtraInfo().get("tag_id").toString();
                    }
                } else if (data.getAdEntity() instanceof TTNativeExpressAd) {
                    TTNativeExpressAd ad = (TTNativeExpressAd) data.getAdEntity();
                    if (ad != null && ad.getMediaExtraInfo() != null) {
                        adm = ad.getMediaExtraInfo()
                                .get("request_id").toString()
                                + ad.getMediaExtraInfo().get("tag_id").toString();
                    }
                }

            }
        } catch (Exception e) {
            // A missing request_id or tag_id entry makes toString throw; any exception is logged
            // and yields null rather than the fallback.
            AdLogger.logError("", e);
            return null;
        }
        return adm;
    }

    /**
     * Builds the same key as getMediaExtraId but takes CAdData and has no catch, so a missing map
     * entry throws to the caller.
     */
    public static String getMediaExtraIdFromAd(CAdData data, String adm) {
        if (data != null && data.getAdEntity() != null) {
            if (data.getAdEntity() instanceof TTRewardVideoAd) {
                TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) data.getAdEntity();
                if (ttRewardVideoAd.getMediaExtraInfo() != null) {
                    adm = ttRewardVideoAd.getMediaExtraInfo()
                            .get("request_id").toString()
                            + ttRewardVideoAd.getMediaExtraInfo().get("tag_id").toString();
                }
            } else if (data.getAdEntity() instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd ad = (TTFullScreenVideoAd) data.getAdEntity();
                if (ad.getMediaExtraInfo() != null) {
                    adm = ad.getMediaExtraInfo()
                            .get("request_id").toString()
                            + ad.getMediaExtraInfo().get("tag_id").toString();
                }
            } else if (data.getAdEntity() instanceof TTNativeExpressAd) {
                TTNativeExpressAd ad = (TTNativeExpressAd) data.getAdEntity();
                if (ad.getMediaExtraInfo() != null) {
                    adm = ad.getMediaExtraInfo()
                            .get("request_id").toString()
                            + ad.getMediaExtraInfo().get("tag_id").toString();
                }
            }

        }
        return adm;
    }


    /**
     * Joins the two values with "@", e.g. "abc@77", and starts from "", so a null ad or null info
     * gives an empty string.
     */
    public static String getRewardMediaKey(TTRewardVideoAd ttAd) {
        String adm = "";
        if (ttAd != null && ttAd.getMediaExtraInfo() != null) {
            adm = ttAd.getMediaExtraInfo()
                    .get("request_id").toString()
                    + "@"
                    + ttAd.getMediaExtraInfo().get("tag_id").toString();
        }
        return adm;
    }


    /**
     * Sorts the given list in place with compareByEcpm and returns that same list object, highest
     * coefficient eCPM first.
     */
    public static List<CAdVideoData> sortByEcpmDesc(List<CAdVideoData> list) {
        Collections.sort(list, (o1, o2) -> {
            return compareByEcpm(o1, o2);
        });
        return list;
    }

    /**
     * The arguments are swapped in Double.compare to get descending order: eCPM 5.0 vs 3.0 gives
     * compare(3.0, 5.0) = -1, so data1 goes first. Equal eCPM falls back to the platform numbers,
     * also descending, so the network with the larger configured number wins the tie. Both configs
     * must be non-null or this throws.
     */
    public static int compareByEcpm(CAdVideoData data1, CAdVideoData data2) {
        double ecpm1 = data1.getConfig().getCoefEcpm();
        double ecpm2 = data2.getConfig().getCoefEcpm();
        if (ecpm1 == ecpm2) {
            return Double.compare(getPlatformEnum(data2), getPlatformEnum(data1));
        }
        return Double.compare(ecpm2, ecpm1);//降序
    }

    /**
     * Same ordering rule as compareByEcpm, but for CAdData, with getPlatformEnumOfAd breaking
     * ties.
     */
    public static int compareAdByEcpm(CAdData data1, CAdData data2) {
        double ecpm1 = data1.getConfig().getCoefEcpm();
        double ecpm2 = data2.getConfig().getCoefEcpm();
        if (ecpm1 == ecpm2) {
            return Double.compare(getPlatformEnumOfAd(data2), getPlatformEnumOfAd(data1));
        }
        return Double.compare(ecpm2, ecpm1);//降序
    }

    public static List<CAdData> sortAdByEcpm(List<CAdData> list) {
        // Sorts in place and returns the same list, so callers holding the list see the new order.
        Collections.sort(list, (o1, o2) -> {
            return compareAdByEcpm(o1, o2);
        });
        return list;
    }

    /**
     * Reads the wrapper's own getAdType, not the config's. The three prefixes exclude each other,
     * so at most one branch sets e, and types matching none rank as 0. The numbers are read from
     * the AdConfigData singleton's config on every call.
     */
    public static int getPlatformEnum(CAdVideoData data) {
        int e = 0;
        if (("" + data.getAdType()).startsWith("1084")) {
            e = AdConfigData.getInstance().getConfig().gdtENum;
        }
        if (("" + data.getAdType()).startsWith("1083")) {
            e = AdConfigData.getInstance().getConfig().csjENum;
        }
        if (("" + data.getAdType()).startsWith("1019")) {
            e = AdConfigData.getInstance().getConfig().ksENum;
        }
        return e;
    }

    /**
     * Same mapping as getPlatformEnum, but for CAdData.
     */
    public static int getPlatformEnumOfAd(CAdData data) {
        int e = 0;
        if (("" + data.getAdType()).startsWith("1084")) {
            e = AdConfigData.getInstance().getConfig().gdtENum;
        }
        if (("" + data.getAdType()).startsWith("1083")) {
            e = AdConfigData.getInstance().getConfig().csjENum;
        }
        if (("" + data.getAdType()).startsWith("1019")) {
            e = AdConfigData.getInstance().getConfig().ksENum;
        }
        return e;
    }
}
