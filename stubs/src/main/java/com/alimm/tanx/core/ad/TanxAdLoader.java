package com.alimm.tanx.core.ad;

import android.text.TextUtils;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.Collections;

/** Stand-in for the Tanx SDK's ad loader: a request with a pid answers with one ad; one without fails. */
public class TanxAdLoader implements ITanxAdLoader {
    @Override
    public void loadRewardVideoAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener) {
        if (TextUtils.isEmpty(slot.getPid())) {
            listener.onError(new TanxError("pid is empty"));
            return;
        }
        TanxRewardExpressAd ad = new TanxRewardExpressAd(slot);
        listener.onLoaded(Collections.singletonList(ad));
        listener.onRewardVideoCached(ad);
    }
}
