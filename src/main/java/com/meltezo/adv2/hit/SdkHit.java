package com.meltezo.adv2.hit;

/**
 * "AdData" hits about SDK requests, loads and closes, with the same property names as
 * AdHitReporter's.
 */
public abstract class SdkHit {

    public static void hit(String action, String posId, long adId, String adPage, int position,
                           boolean isFilter, boolean isDefault, boolean isGold, int adType) {
        adHit(action, posId, adId, adPage, position, isFilter, isDefault, isGold, adType).send();
    }

    /**
     * As the other form, with the shown ad's hit id as element_uri and the event detail (such as
     * the downloaded app's name) as extend1.
     */
    public static void hit(String hitId, String adEvent, String action, String posId, long adId, String adPage,
                           int position, boolean isFilter, boolean isDefault, boolean isGold, int adType) {
        adHit(action, posId, adId, adPage, position, isFilter, isDefault, isGold, adType)
                .put("element_uri", hitId).put("extend1", adEvent).send();
    }

    /**
     * A request made through the ad loader.
     */
    public static void hitReq(String posId, int adId, String adPage, int adType) {
        request("req", posId, adId, adPage, adType);
    }

    /**
     * A request sent straight to an SDK.
     */
    public static void hitReqItem(String posId, int adId, String adPage, int adType) {
        request("req_item", posId, adId, adPage, adType);
    }

    public static void hitClose(String action, String posId, int adId, String adPage, int adType, long minus,
                                String hid, String hitId) {
        HitProperty.hitAdDataWithAdAction(action).put("ad_type", adType).put("ad_id", adId).put("pos_id", posId)
                .put("ad_page", adPage).put("minus", minus).put("element_uri", hitId).put("extend1", hid).send();
    }

    private static void request(String action, String posId, int adId, String adPage, int adType) {
        HitProperty.hitAdDataWithAdAction(action).put("ad_type", adType).put("ad_id", adId).put("pos_id", posId)
                .put("ad_page", adPage).send();
    }

    private static HitProperty adHit(String action, String posId, long adId, String adPage, int position,
                                     boolean isFilter, boolean isDefault, boolean isGold, int adType) {
        return HitProperty.hitAdDataWithAdAction(action).put("ad_type", adType).put("ad_id", adId)
                .put("pos_id", posId).put("ad_page", adPage).put("ad_position", position)
                .put("extend4", "isFilter:" + isFilter + ",isDefault:" + isDefault + ",isGold:" + isGold);
    }
}
