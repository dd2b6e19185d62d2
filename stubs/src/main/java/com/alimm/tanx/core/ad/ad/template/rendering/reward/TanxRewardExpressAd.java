package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the Tanx SDK's rewarded video object: showAd fires show and exposure commit, the
 * user's click, close (after watching to the end: complete, reward, close) and skip fire the rest.
 * The price (fen) is the eCPM that the request's media extra names, or 0.
 */
public class TanxRewardExpressAd implements ITanxRewardExpressAd, ITanxRewardVideoAd {
    private final String requestId = UUID.randomUUID().toString();
    private final long price;
    private OnRewardAdListener listener;
    private Activity activity;

    public TanxRewardExpressAd(TanxAdSlot slot) {
        long fen = 0;
        try {
            fen = Math.round(new JSONObject(slot.getMediaExtra()).getDouble("ecpm") * 100);
        } catch (Exception e) {
            // no eCPM in the request
        }
        price = fen;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getAdType() {
        return "reward";
    }

    @Override
    public TanxBiddingInfo getBiddingInfo() {
        return new TanxBiddingInfo(price);
    }

    @Override
    public void setOnRewardAdListener(OnRewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        this.activity = activity;
        listener.onAdShow(this);
        listener.onExposureCommitSuccess(this);
    }

    public void click() {
        listener.onAdClicked(new TanxAdView(activity), this);
        listener.onClickCommitSuccess(this);
    }

    public void close() {
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, new HashMap<>());
        listener.onAdClose();
    }

    public void skip() {
        listener.onSkippedVideo();
        listener.onAdClose();
    }
}
