/*
 * Records a reward ad's listener callbacks as short tags in the events list inherited from
 * AdEvents, so tests can compare the order of what happened. The reward and apk fields keep the
 * last entity passed to onReward and onDownloadNotInstall for field checks.
 */
package com.meltezo.adv2.model.video;

import com.meltezo.adv2.model.AdEvents;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

/** Test helper: AdEvents for a reward video's listener; its show is recorded as "show:" + hit id. */
public class RewardEvents extends AdEvents implements RewardVideoAdListener {
    /**
     * Last entity given to onReward, null until one arrives; tests read rewardInvalid and hitID
     * from it.
     */
    public AdInfoEntity reward;
    /**
     * Last entity given to onDownloadNotInstall, checked by identity in the handler test.
     */
    public ApkEntity apk;

    /**
     * Only onAdShowV2 records a show, so the list holds one show tag per show, the one carrying
     * the hit id.
     */
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdShowV2(String reason, String hitId, boolean isReward) {
        events.add("show:" + hitId);
    }

    @Override
    public void onSkipped() {
        events.add("skipped");
    }

    @Override
    public void onVideoComplete() {
        events.add("complete");
    }

    @Override
    public void onReward(AdInfoEntity entity) {
        reward = entity;
        events.add("reward");
    }

    @Override
    public void onAdClick(AdInfoEntity entity) {
        events.add("click");
    }

    @Override
    public void onDownloadStart() {
        events.add("download");
    }

    @Override
    public void onDownLoading(long currentBytes, long totalBytes) {
        // Current bytes come first, e.g. onDownLoading(30, 100) records "loading:30/100".
        events.add("loading:" + currentBytes + "/" + totalBytes);
    }

    /**
     * Finished and installed are left unrecorded, so expected lists never contain them.
     */
    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onInstalled(ApkEntity entity) {
    }

    @Override
    public void onDownloadNotInstall(ApkEntity entity) {
        apk = entity;
        events.add("notInstalled");
    }
}
