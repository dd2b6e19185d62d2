package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for what the Pangle SDK's loaded ads share: the media extra info of the request
 * (request_id, tag_id = the code id, and price in fen when the request's media extra names an
 * ecpm), the download listener (download acts for the user downloading the advertised app), and
 * the bidding win/loss notices it receives.
 */
abstract class TTBidAd {
    final AdSlot slot;
    final Map<String, Object> mediaExtraInfo = new HashMap<>();
    TTAppDownloadListener downloadListener;
    private Double winPrice;
    private Double lossPrice;
    private String lossReason;

    TTBidAd(AdSlot slot) {
        this.slot = slot;
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
        mediaExtraInfo.put("tag_id", slot.codeId);
        Double ecpm = slot.requestedEcpm();
        if (ecpm != null) {
            mediaExtraInfo.put("price", (int) Math.round(ecpm * 100));
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** The advertised app's download makes progress. */
    public void download(long totalBytes, long currBytes) {
        downloadListener.onDownloadActive(totalBytes, currBytes, "app.apk", "app");
    }

    public void win(Double price) {
        winPrice = price;
    }

    public void loss(Double price, String reason, String winnerAdn) {
        lossPrice = price;
        lossReason = reason + "@" + winnerAdn;
    }

    public Double getWinPrice() {
        return winPrice;
    }

    public Double getLossPrice() {
        return lossPrice;
    }

    public String getLossReason() {
        return lossReason;
    }
}
