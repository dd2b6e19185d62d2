/*
 * Declares the rewarded video's request id, type, bidding info, listener and showAd, and the
 * callbacks a shown ad reports.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

/** Stand-in for the Tanx SDK's rendered rewarded video. */
public interface ITanxRewardExpressAd {
    String getRequestId();

    String getAdType();

    TanxBiddingInfo getBiddingInfo();

    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity);

    interface OnRewardAdListener {
        void onExposureCommitSuccess(ITanxRewardVideoAd ad);

        void onAdShow(ITanxRewardVideoAd ad);

        void onAdClose();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError(TanxPlayerError error);

        void onClickCommitSuccess(ITanxRewardVideoAd ad);

        void onAdClicked(TanxAdView view, ITanxRewardVideoAd ad);

        void onError(TanxError error);

        void onRewardArrived(boolean isRewardValid, int rewardType, Map<String, Object> extraInfo);
    }
}
