/*
 * Events a shown reward video reports through: show, skip, completion, reward, click and close,
 * plus the download and install of an advertised app.
 */
package com.meltezo.base.sdk.ad.callback;

import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

/**
 * Events of a shown reward video, including the download of an advertised app.
 */
public interface RewardVideoAdListener {
    void onAdShow();

    void onAdShowV2(String reason, String hitId, boolean isReward);

    void onSkipped();

    void onVideoComplete();

    void onReward(AdInfoEntity entity);

    void onAdClick(AdInfoEntity entity);

    void onAdClose();

    void onDownloadStart();

    /**
     * Download progress as bytes done so far and total bytes.
     */
    void onDownLoading(long currentBytes, long totalBytes);

    void onDownloadFinished();

    void onInstalled(ApkEntity entity);

    void onDownloadNotInstall(ApkEntity entity);
}
