package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the GDT SDK's interstitial (plain and full-screen): a load answers through the
 * listener (an empty placement id fails), a show fires exposure (and video start), the user's
 * click and close (after the video: complete, close) fire the rest.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private String notice;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(4001, "placement id is empty"));
            return;
        }
        extraInfo.put("request_id", UUID.randomUUID().toString());
        loaded = true;
        listener.onADReceive();
        listener.onVideoCached();
        listener.onRenderSuccess();
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void show(Activity activity) {
        shown = true;
        listener.onADOpened();
        listener.onADExposure();
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /** The price (fen): the request names none, so 0. */
    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(int price) {
        notice = "win@" + price;
    }

    public void sendLossNotification(int price, int reason, String winner) {
        notice = "loss@" + price + "@" + reason + "@" + winner;
    }

    /** The last bidding notice: win@price or loss@price@reason@winner. */
    public String getNotice() {
        return notice;
    }

    public void click() {
        listener.onADClicked();
    }

    public void close() {
        if (mediaListener != null) {
            mediaListener.onVideoComplete();
        }
        listener.onADClosed();
    }
}
