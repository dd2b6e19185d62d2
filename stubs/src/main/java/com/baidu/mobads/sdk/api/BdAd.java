package com.baidu.mobads.sdk.api;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for what the Baidu SDK's loaded ads share: ad data with the request id, the eCPM
 * level (fen) that the request's extra info names, readiness once loaded, and the bidding
 * results it is told, each answered through the listener.
 */
abstract class BdAd {
    final String adPlaceId;
    final Map<String, Object> adData = new HashMap<>();
    String extraInfo;
    boolean ready;
    private LinkedHashMap<String, Object> biddingResult;
    private Boolean biddingWin;

    BdAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** Whether the request can be served: it needs an ad place id. */
    boolean fill() {
        if (TextUtils.isEmpty(adPlaceId)) {
            return false;
        }
        adData.put("request_id", UUID.randomUUID().toString());
        ready = true;
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public Object getAdDataForKey(String key) {
        return adData.get(key);
    }

    public String getECPMLevel() {
        try {
            return String.valueOf(Math.round(new JSONObject(extraInfo).getDouble("ecpm") * 100));
        } catch (Exception e) {
            return "";
        }
    }

    public void biddingSuccess(LinkedHashMap<String, Object> result, BiddingListener listener) {
        bidding(true, result, listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> result, BiddingListener listener) {
        bidding(false, result, listener);
    }

    private void bidding(boolean win, LinkedHashMap<String, Object> result, BiddingListener listener) {
        biddingWin = win;
        biddingResult = result;
        listener.onBiddingResult(win, "", new HashMap<>(result));
    }

    /** Whether the last bidding notice was a win, or null before any. */
    public Boolean getBiddingWin() {
        return biddingWin;
    }

    public LinkedHashMap<String, Object> getBiddingResult() {
        return biddingResult;
    }
}
