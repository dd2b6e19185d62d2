package core;

import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad plans fetched from the server, kept per position for the life of the process; and the
 * lookup of an ad's info inside a plan.
 */
public final class AdPlanCache {
    private static final AdPlanCache instance = new AdPlanCache();
    private final Map<String, AdEntity> plans = new ConcurrentHashMap<>();

    private AdPlanCache() {
    }

    public static AdPlanCache getInstance() {
        return instance;
    }

    public void put(String posId, AdEntity plan) {
        plans.put(posId, plan);
    }

    public AdEntity getAdPlan(String posId) {
        return plans.get(posId);
    }

    public void clearCache() {
        plans.clear();
    }

    /**
     * The info of the plan's first ad (the one to load first); its currentId is that ad's id.
     * Null when the plan has no ad.
     */
    public AdEntity.AdInfo getAdInfo(AdEntity plan, String posId) {
        if (plan == null || plan.adIdList == null || plan.adIdList.isEmpty()) {
            return null;
        }
        return getAdInfoById(plan, plan.adIdList.get(0));
    }

    /** The info of the ad with the given id in the plan, with currentId set to that id, or null. */
    public AdEntity.AdInfo getAdInfoById(AdEntity plan, int id) {
        if (plan == null || plan.adInfoList == null) {
            return null;
        }
        for (AdEntity.AdInfo info : plan.adInfoList) {
            if (info != null && info.id == id) {
                info.currentId = id;
                return info;
            }
        }
        return null;
    }

    public AdEntity.AdInfo getAdInfo(AdEntity plan, int id) {
        return getAdInfoById(plan, id);
    }
}
