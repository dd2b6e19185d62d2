/*
 * Detects rewarded and full-screen video ads that were seen before. It keeps a static list of
 * earlier keys for each ad kind and compares each new ad's key against that list. Each public
 * check builds a key from the ad, passes it with its list to checkRepeat, and stores back the list
 * it returns, because trimming can replace the list with a new object. Any exception is logged and
 * counts as not repeated.
 */
package app.ad.tt;

import android.util.Pair;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import ad.sdk.AdDataHelper;
import ad.util.AdLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲广告重复检测
 * 缓存之前广告请求的id并与当前请求比对,缓存数量超过配置的上限后只保留较新的一部分,防止无限增长
 */

public abstract class AdRepeatChecker {

    /**
     * Shared by every caller through static access and replaced outright when checkRepeat trims
     * it.
     */
    public static List rewardRequestIds = new ArrayList();
    public static List fullScrenRequestIds = new ArrayList();
    /**
     * Starting limit only; checkRepeat overwrites it from the config each time a new key is added.
     */
    public static int maxSetNum = 200;

    /**
     * 激励视频的重复检测
     *
     * @param ad 广告
     * @return 是否重复数据
     */
    public static boolean checkRewardRepeat(TTRewardVideoAd ad, BaseAdRequestConfig baseAdRequestConfig) {
        try {
            Pair<Boolean, List> booleanListPair = checkRepeat(AdDataHelper.getRewardMediaKey(ad), rewardRequestIds, baseAdRequestConfig);
            if (booleanListPair == null)
                return false;
            // The write-back is needed because a trimmed list is a new object, and the old field
            // would otherwise keep growing.
            rewardRequestIds = booleanListPair.second;
            return booleanListPair.first;
        } catch (Exception e) {
            AdLogger.error("adSdk tt repeat error ", e);
            return false;
        }

    }


    /**
     * 全屏视频的重复检测
     *
     * @param ad 广告
     * @return 是否重复数据
     */
    public static boolean checkFullScreenRepeat(TTFullScreenVideoAd ad, BaseAdRequestConfig baseAdRequestConfig) {
        try {
            if (ad == null || ad.getMediaExtraInfo() == null)
                return false;

            // The key joins the string forms of request_id and tag_id. If either entry is missing,
            // toString throws, and the catch below returns false.
            Pair<Boolean, List> booleanListPair = checkRepeat(ad.getMediaExtraInfo().get("request_id").toString() + ad.getMediaExtraInfo().get("tag_id").toString(), fullScrenRequestIds, baseAdRequestConfig);
            if (booleanListPair == null)
                return false;
            fullScrenRequestIds = booleanListPair.second;
            return booleanListPair.first;
        } catch (Exception e) {
            AdLogger.error("adSdk tt repeat error ", e);
            return false;
        }

    }

    /**
     * 传入id值进行比较
     *
     * @param id       当前请求id
     * @param lastList 前面的请求id集合
     * @return 当前请求id是否重复及更新后的id集合,id为空时返回null
     */
    public static Pair<Boolean, List> checkRepeat(String id, List lastList, BaseAdRequestConfig baseAdRequestConfig) {
        // A null or empty key returns null, so callers report not repeated and leave their list as
        // it was.
        if (id == null || id.length() <= 0)
            return null;

        boolean isContain = lastList.contains(id);

        if (isContain) {
            // A repeat is only logged and reported, and the list is not changed.
            AdLogger.info("adSdk tt repeat " + baseAdRequestConfig.getAdType() + "@@" + id);
            reportRepeat(id, baseAdRequestConfig);
        } else {
            lastList.add(id);
            maxSetNum = AdConfigData.getInstance().getConfig().maxrSetNum;
            if (lastList.size() > maxSetNum) {
                List list = new ArrayList();
                // Copies entries from the newest down to index maxSetNum/2 + 1. For example, with
                // a limit of 200 and 201 entries, indexes 200 down to 101 are kept, which is 100
                // entries stored newest first.
                for (int k = lastList.size() - 1; k > maxSetNum / 2; k--) {
                    list.add(lastList.get(k));
                }
                lastList = list;
            }

        }
        return new Pair<>(isContain, lastList);
    }

    public static void reportRepeat(String id, BaseAdRequestConfig baseAdRequestConfig) {
    }

}
