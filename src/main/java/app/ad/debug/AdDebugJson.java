/*
 * Gathers ads from the video, full-screen, insert and bidding caches, orders them by
 * coefficient-adjusted ecpm from high to low, and turns each one into a JSON object with adType,
 * ecpm, coef, coefecpm and isCache for debug reporting. Several builders check isDebugEnabled
 * first and return an empty string when it is off or when anything throws. reportDebugEnv sends
 * the video snapshot as a hit event. getAllRewardVideoCacheInfo, getMaxAdEcpm and getMaxCacheAd
 * summarise the same video cache. Every comparator passes its second argument first to
 * Double.compare, which gives descending order.
 */
package app.ad.debug;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.util.AdLogger;

public abstract class AdDebugJson {
    /**
     * Preference key read by isDebugEnabled; it is public, static and non-final, so reassigning it
     * changes which stored flag is consulted.
     */
    public static String debugKey = "sendDebugLog";

    public static boolean isDebugEnabled() {
        // Debug counts as on if any one source says so: the stored preference flag, the logger's
        // enabled switch, or uploadDebug equal to exactly 1 in the ad config; any other
        // uploadDebug value counts as off.
        return PrefsHelper.getBoolean(debugKey, false) || AdLogger.enabled || AdConfigData.getInstance().getConfig().uploadDebug == 1;
    }

    /**
     * Returns a JSON array string, or "" when the list is null or empty, when checkDebugEnabled is
     * true and debug is off, or when any entry throws (for example on a null config). With
     * checkEnableSort the caller's own list is sorted in place, so the caller sees the new order.
     */
    public static String buildDebugJson(boolean checkDebugEnabled, boolean checkEnableSort, List<CAdData> caDdataList) {
        if (caDdataList != null && !caDdataList.isEmpty()) {
            try {
                if (checkDebugEnabled && !isDebugEnabled()) {
                    return "";
                } else {
                    if (checkEnableSort) {
                        // Descending by coefEcpm: entries with 2.0, 8.0, 5.0 end up as 8.0, 5.0,
                        // 2.0.
                        caDdataList.sort((data1, data2) -> {
                            return compareAdsByEcpm(data1, data2);
                        });
                    }

                    JSONArray arry = new JSONArray();
                    Iterator iterator = caDdataList.iterator();

                    while (iterator.hasNext()) {
                        CAdData cAdData = (CAdData) iterator.next();
                        JSONObject json = new JSONObject();
                        json.put("adType", cAdData.getAdType());
                        // ecpm holds the original value and coefecpm the adjusted one that every
                        // sort here uses.
                        json.put("ecpm", cAdData.getConfig().getOriginalEcpm());
                        json.put("coef", cAdData.getConfig().getCoef());
                        json.put("coefecpm", cAdData.getConfig().getCoefEcpm());
                        json.put("isCache", cAdData.isCache());
                        arry.put(json);
                    }

                    return arry.toString();
                }
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public static String buildSortedDebugJson(List<CAdData> caDdataList) {
        // Shorthand for a build that is gated by the debug flag and sorted.
        return buildDebugJson(true, true, caDdataList);
    }

    public static String buildVideoDebugJson(List<CAdVideoData> caDdataList) {
        // Works like buildDebugJson with both checks always on, but for video entries; the
        // caller's list is also sorted in place here.
        if (caDdataList != null && !caDdataList.isEmpty()) {
            try {
                if (!isDebugEnabled()) {
                    return "";
                } else {

                    //按ecpm得分倒序排序
                    Collections.sort(caDdataList, new Comparator<CAdVideoData>() {
                        @Override
                        public int compare(CAdVideoData cAdVideoData, CAdVideoData t1) {
                            return compareDesc(cAdVideoData, t1);
                        }

                        public int compareDesc(CAdVideoData cAdVideoData, CAdVideoData t1) {
                            // The second argument is compared first, so higher coefEcpm comes
                            // first; Collections.sort is stable, so equal values keep their input
                            // order.
                            return Double.compare(t1.getConfig().getCoefEcpm(), cAdVideoData.getConfig().getCoefEcpm());
                        }
                    });


                    JSONArray arry = new JSONArray();
                    Iterator iterator = caDdataList.iterator();

                    while (iterator.hasNext()) {
                        CAdVideoData cAdData = (CAdVideoData) iterator.next();
                        JSONObject json = new JSONObject();
                        json.put("adType", cAdData.getAdType());
                        json.put("ecpm", cAdData.getConfig().getOriginalEcpm());
                        json.put("coef", cAdData.getConfig().getCoef());
                        json.put("coefecpm", cAdData.getConfig().getCoefEcpm());
                        json.put("isCache", cAdData.isCache());
                        arry.put(json);
                    }

                    return arry.toString();
                }
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }

    }

    /**
     * 构建所有视频广告缓存的json，按照ecpm倒叙排序
     */
    public static String buildAllVideoDebugJson(CAdVideoData lastCAdVideoData) {
        // Not gated by the debug flag itself; reportDebugEnv does that check. The current ad goes
        // first, then every per-key list from the video cache, then the bidding list; any
        // exception is printed and "" is returned.
        try {

            //生产出当前广告，获取缓存的视频广告，最后根据 ecpm 倒序排序
            List<CAdVideoData> list = new ArrayList<>();

            //1.1 当前广告
            if (lastCAdVideoData != null) {
                list.add(lastCAdVideoData);
            }

            //1.2 缓存广告
            Map<Integer, List<CAdVideoData>> allMap = AdCacheManagerV2.getInstance().getVideoCacheMapList();
            Iterator<Integer> it = allMap.keySet().iterator();
            while (it.hasNext()) {
                Integer currentKey = it.next();
                List<CAdVideoData> cAdVideoDataList = allMap.get(currentKey);
                if (cAdVideoDataList != null && cAdVideoDataList.size() > 0) {
                    list.addAll(cAdVideoDataList);
                }

                //按照ecpm 进行倒序排列(高到低)
                if (list.size() > 1) {
                    // Re-sorts the growing list after each key. The sort after the bidding entries
                    // are added is the one that decides the output order.
                    Collections.sort(list, (cAdVideoData, t1) -> {
                        return compareCachedVideosByEcpm(cAdVideoData, t1);
                    });
                }

            }

            // 1.3 bidding 广告
            if (!BiddingCacheService.getInstance().bidDataList.isEmpty()) {
                // Bidding entries are appended at the tail; only the final sort puts them in ecpm
                // order among the cached ones.
                list.addAll(BiddingCacheService.getInstance().bidDataList);
            }

            //按照ecpm 进行倒序排列(高到低)
            if (list.size() > 1) {
                // Example: current 4.0, cached 6.0, bidding 5.0 gives 6.0, 5.0, 4.0.
                Collections.sort(list, (cAdVideoData, t1) -> {
                    return compareVideoListByEcpm(cAdVideoData, t1);
                });
            }

            JSONArray arry = new JSONArray();
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                CAdVideoData cAdData = (CAdVideoData) iterator.next();
                JSONObject json = new JSONObject();
                json.put("adType", cAdData.getAdType());
                json.put("ecpm", cAdData.getConfig().getOriginalEcpm());
                json.put("coef", cAdData.getConfig().getCoef());
                json.put("coefecpm", cAdData.getConfig().getCoefEcpm());
                json.put("isCache", cAdData.isCache());
                arry.put(json);
            }

            return arry.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void reportDebugEnv(CAdVideoData lastCAdVideoData) {
        // Sends one AdData hit with ad_action debugReqEnv, only when debug is on. Any exception
        // while building or sending is printed and nothing is sent.
        try {
            if (isDebugEnabled()) {
                String debugJson = buildAllVideoDebugJson(lastCAdVideoData);
                // extend1 is a short summary of the current ad (for coefEcpm 12.5, cached:
                // "<adType> ecpm:12.5 isCache:true"), extend2 is the full snapshot array, and
                // extend3 is the raw coefEcpm.
                HitProperty.hit("AdData")
                        .put("ad_action", "debugReqEnv")
                        .put("extend1", lastCAdVideoData.getAdType() + " ecpm:" + lastCAdVideoData.getConfig().getCoefEcpm() + " isCache:" + lastCAdVideoData.isCache())
                        .put("extend2", debugJson)
                        .put("extend3", lastCAdVideoData.getConfig().getCoefEcpm())
                        .send();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //全屏广告环境详情
    public static String buildFullScreenDebugJson(CAdVideoData lastCAdVideoData) {
        // Gated by the debug flag. It combines the current ad with every value of the full-screen
        // cache map; the map's keys play no part.
        try {
            if (!isDebugEnabled()) {
                return "";
            }
            //生产出当前广告，获取缓存的视频广告，最后根据 ecpm 倒序排序
            List<CAdVideoData> list = new ArrayList<>();

            //1.1 当前广告
            if (lastCAdVideoData != null) {
                list.add(lastCAdVideoData);
            }

            //1.2 缓存广告
            Map<Integer, CAdVideoData> fullScreenCacheList = FullScreenAdCacheManager.getInstance().getHmap();
            // Only the values are taken, so the entries' order before sorting follows the map's
            // iteration order.
            list.addAll(fullScreenCacheList.values());

            //按照ecpm 进行倒序排列(高到低)
            if (list.size() > 1) {
                Collections.sort(list, (cAdVideoData, t1) -> {
                    return compareFullScreenByEcpm(cAdVideoData, t1);
                });
            }
            JSONArray arry = new JSONArray();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                CAdVideoData cAdData = (CAdVideoData) iterator.next();
                JSONObject json = new JSONObject();
                json.put("adType", cAdData.getAdType());
                json.put("ecpm", cAdData.getConfig().getOriginalEcpm());
                json.put("coef", cAdData.getConfig().getCoef());
                json.put("coefecpm", cAdData.getConfig().getCoefEcpm());
                json.put("isCache", cAdData.isCache());
                arry.put(json);
            }
            return arry.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //插屏广告环境详情
    public static String buildInsertDebugJson(CAdData lastCdAdData) {
        // Insert-ad snapshot. Passing false to buildDebugJson skips the debug gate, so it builds
        // even when debug is off. A failure while collecting returns "[]", while an empty
        // collection gets "" from buildDebugJson.
        try {
            List<CAdData> allCacheList = getAllInsertCacheList();
            boolean checkEnableSort = false;
            if (null != lastCdAdData) {
                // The current ad is put at index 0 and sorting is turned on, so it is moved to its
                // ecpm position. Without a current ad the list is already sorted, so the sort is
                // skipped.
                allCacheList.add(0, lastCdAdData);
                checkEnableSort = true;
            }
            return buildDebugJson(false, checkEnableSort, allCacheList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[]";
    }

    private static List<CAdData> getAllInsertCacheList() {
        // Copies the bidding list, so the add and sort below leave
        // InsertBiddingService.bidDataList unchanged; the ad objects themselves are shared.
        List<CAdData> allCacheList = new ArrayList<>(InsertBiddingService.bidDataList);
        allCacheList.addAll(IstImageAdCacheManager.getInstance().getCacheData());
        //按照ecpm 进行倒序排列(高到低)
        if (allCacheList.size() > 1) {
            allCacheList.sort((cAdData, t1) -> {
                return compareInsertAdsByEcpm(cAdData, t1);
            });
        }
        return allCacheList;
    }


    public static String getAllRewardVideoCacheInfo() {
        // Reports queue length plus max, min and median coefEcpm across getAllVideoList. An empty
        // cache reports 0 for all three; any exception yields "".
        try {
            List<CAdVideoData> allCache = getAllVideoList();
            JsonObject object = new JsonObject();
            object.addProperty("cache_queue_length", allCache.size());
            if (allCache.isEmpty()) {
                object.addProperty("max_ecpm", 0d);
                object.addProperty("min_ecpm", 0d);
                object.addProperty("median_ecpm", 0d);
            } else {
                // Relies on getAllVideoList returning descending order: index 0 is the maximum and
                // the last index is the minimum.
                double maxEcpm = allCache.get(0).getConfig().getCoefEcpm();
                double minEcpm = allCache.get(allCache.size() - 1).getConfig().getCoefEcpm();
                double medianEcpm;
                if (allCache.size() < 2) {
                    medianEcpm = minEcpm;
                } else if (allCache.size() % 2 == 0) {
                    medianEcpm = (allCache.get(allCache.size() / 2 - 1).getConfig().getCoefEcpm() + allCache.get(allCache.size() / 2).getConfig().getCoefEcpm()) / 2;
                } else {
                    medianEcpm = allCache.get(allCache.size() / 2).getConfig().getCoefEcpm();
                }
                object.addProperty("max_ecpm", maxEcpm);
                object.addProperty("min_ecpm", minEcpm);
                object.addProperty("median_ecpm", medianEcpm);
            }
            return object.toString();
        } catch (Exception e) {
        }

        return "";
    }

    public static List<CAdVideoData> getAllVideoList() {
        // Same sources as buildAllVideoDebugJson but without a current ad and with no debug gate.
        // There is no try here, so exceptions reach the caller. It returns a new list, which may
        // be empty.
        List<CAdVideoData> list = new ArrayList<>();
        //1.2 缓存广告
        Map<Integer, List<CAdVideoData>> allMap = AdCacheManagerV2.getInstance().getVideoCacheMapList();
        Iterator<Integer> it = allMap.keySet().iterator();
        while (it.hasNext()) {
            Integer currenKey = it.next();
            List<CAdVideoData> cAdVideoDataList = allMap.get(currenKey);
            if (cAdVideoDataList != null && cAdVideoDataList.size() > 0) {
                list.addAll(cAdVideoDataList);
            }

            //按照ecpm 进行倒序排列(高到低)
            if (list.size() > 1) {
                Collections.sort(list, new Comparator<CAdVideoData>() {
                    @Override
                    public int compare(CAdVideoData cAdVideoData, CAdVideoData t1) {
                        return compareDesc(cAdVideoData, t1);
                    }

                    public int compareDesc(CAdVideoData cAdVideoData, CAdVideoData t1) {
                        return Double.compare(t1.getConfig().getCoefEcpm(), cAdVideoData.getConfig().getCoefEcpm());
                    }
                });
            }
        }
        // 1.3 bidding 广告
        if (!BiddingCacheService.getInstance().bidDataList.isEmpty()) {
            list.addAll(BiddingCacheService.getInstance().bidDataList);
        }

        //按照ecpm 进行倒序排列(高到低)
        if (list.size() > 1) {
            Collections.sort(list, (cAdVideoData, t1) -> {
                return compareVideosByEcpm(cAdVideoData, t1);
            });
        }
        return list;
    }

    /**
     * compareVideosByEcpm(a with 3.0, b with 5.0) is Double.compare(5.0, 3.0) = 1, so a sorts
     * after b.
     */
    public static int compareVideosByEcpm(CAdVideoData cAdVideoData, CAdVideoData t1) {
        return Double.compare(t1.getConfig().getCoefEcpm(), cAdVideoData.getConfig().getCoefEcpm());
    }

    public static int compareAdsByEcpm(CAdData cAdData, CAdData t1) {
        // The same descending rule for the base ad type, used by buildDebugJson.
        double coefEcpm = cAdData.getConfig().getCoefEcpm();
        return Double.compare(t1.getConfig().getCoefEcpm(), coefEcpm);
    }

    public static int compareCachedVideosByEcpm(CAdVideoData cAdVideoData, CAdVideoData t1) {
        return Double.compare(t1.getConfig().getCoefEcpm(), cAdVideoData.getConfig().getCoefEcpm());
    }

    public static int compareVideoListByEcpm(CAdVideoData cAdVideoData, CAdVideoData t1) {
        return Double.compare(t1.getConfig().getCoefEcpm(), cAdVideoData.getConfig().getCoefEcpm());
    }

    public static int compareCacheAdByEcpm(CAdVideoData cAdData, CAdVideoData t1) {
        return Double.compare(t1.getConfig().getCoefEcpm(), cAdData.getConfig().getCoefEcpm());
    }

    public static int compareMaxVideoEcpm(CAdVideoData cAdVideoData, CAdVideoData t1) {
        return Double.compare(t1.getConfig().getCoefEcpm(), cAdVideoData.getConfig().getCoefEcpm());
    }

    public static double getMaxAdEcpm() {
        // Reads only the AdCacheManagerV2 lists; bidding ads are not included, and there is no
        // debug gate. It returns 0 when the cache is empty or on error, which is logged.
        List<CAdVideoData> list = new ArrayList<>();
        try {
            Map<Integer, List<CAdVideoData>> allMap = AdCacheManagerV2.getInstance().getVideoCacheMapList();
            Iterator<Integer> it = allMap.keySet().iterator();
            while (it.hasNext()) {
                Integer currenKey = it.next();
                List<CAdVideoData> cAdVideoDataList = allMap.get(currenKey);
                if (cAdVideoDataList != null && cAdVideoDataList.size() > 0) {
                    list.addAll(cAdVideoDataList);
                }
            }

            //按照ecpm 进行倒序排列(高到低)
            if (list.size() > 1) {
                // Sorts the whole list only to read index 0, the highest coefEcpm.
                Collections.sort(list, (cAdVideoData, t1) -> {
                    return compareMaxVideoEcpm(cAdVideoData, t1);
                });
            }

            if (list.size() > 0) {
                return list.get(0).getConfig().getCoefEcpm();
            }
        } catch (Exception ex) {
            AdLogger.logError("adSdk 获取max ecpm错误", ex);
        }

        return 0d;
    }



    public static CAdVideoData getMaxCacheAd() {
        // Returns null when debug is off, when the cache is empty or on error; otherwise it
        // returns the entry with the highest coefEcpm, with bidding ads included.
        try {
            if (!isDebugEnabled()) {
                return null;
            }
            List<CAdVideoData> list = new ArrayList<>();

            //1.2 缓存广告
            Map<Integer, List<CAdVideoData>> allMap = AdCacheManagerV2.getInstance().getVideoCacheMapList();
            Iterator<Integer> it = allMap.keySet().iterator();
            while (it.hasNext()) {
                Integer currenKey = it.next();
                List<CAdVideoData> cAdVideoDataList = allMap.get(currenKey);
                if (cAdVideoDataList != null && cAdVideoDataList.size() > 0) {
                    list.addAll(cAdVideoDataList);
                }
            }

            // 1.3 bidding 广告
            if (BiddingCacheService.getInstance().bidDataList != null && BiddingCacheService.getInstance().bidDataList.size() > 0) {
                list.addAll(BiddingCacheService.getInstance().bidDataList);
            }

            //按照ecpm 进行倒序排列(高到低)
            if (list.size() > 1) {
                Collections.sort(list, (cAdData, t1) -> {
                    return compareCacheAdByEcpm(cAdData, t1);
                });
            }

            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 全屏 ,最高 ecpm  倒序排列
     */
    public static int compareFullScreenByEcpm(CAdVideoData cAdVideoData, CAdVideoData t1) {
        return Double.compare(t1.getConfig().getCoefEcpm(), cAdVideoData.getConfig().getCoefEcpm());
    }


    public static int compareInsertAdsByEcpm(CAdData cAdData, CAdData t1) {
        // The same descending rule as compareAdsByEcpm, used when building the insert cache list.
        double coefEcpm = cAdData.getConfig().getCoefEcpm();
        return Double.compare(t1.getConfig().getCoefEcpm(), coefEcpm);
    }
}
