package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's rewarded video: loadAd answers through the listener (an empty
 * position id fails), showAd fires the show and video start, the user's click, close (after
 * watching to the end: reward, completion, close) and skip fire the rest. The price is 0 (fen)
 * as the request names none; win and loss notices are kept.
 */
public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private String notice;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(params.getPositionId())) {
            listener.onAdFailed(new VivoAdError(402, "position id is empty"));
            return;
        }
        listener.onAdReady();
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    public void showAd(Activity activity) {
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public int getPrice() {
        return 0;
    }

    public void sendWinNotification(int price) {
        notice = "win@" + price;
    }

    public void sendLossNotification(int reason, int price, int winner, String winnerName) {
        notice = "loss@" + reason + "@" + price + "@" + winner;
    }

    /** The last bidding notice: win@price or loss@reason@price@winner. */
    public String getNotice() {
        return notice;
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onRewardVerify();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        listener.onAdClose();
    }

    public void skip() {
        listener.onAdClose();
    }
}
