package com.meltezo.adv2.model.video;

import com.aliyun.sls.android.producer.Log;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import java.util.ArrayList;
import java.util.List;

import app.report.LogClient;

/**
 * Test helper: a reward-video listener that records the events it gets, in order, and the ad
 * actions reported to the remote log after it was made.
 */
public class RewardEvents implements RewardVideoAdListener {
    public final List<String> events = new ArrayList<>();
    public AdInfoEntity reward;
    public ApkEntity apk;
    private final int firstLog = LogClient.getInstance().client.logs.size();

    /** The ad actions reported since this recorder was made. */
    public List<String> reportedActions() {
        List<Log> logs = LogClient.getInstance().client.logs;
        List<String> actions = new ArrayList<>();
        for (Log log : logs.subList(firstLog, logs.size())) {
            String action = log.getContent().get("ad_action");
            if (action != null) {
                actions.add(action);
            }
        }
        return actions;
    }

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
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onDownloadStart() {
        events.add("download");
    }

    @Override
    public void onDownLoading(long currentBytes, long totalBytes) {
        events.add("loading:" + currentBytes + "/" + totalBytes);
    }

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
