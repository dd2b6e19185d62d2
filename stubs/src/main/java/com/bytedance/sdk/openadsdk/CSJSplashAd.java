package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Pangle SDK's splash ad: showSplashView puts a plain placeholder creative into
 * the container and fires onSplashAdShow; a tap on it is a click; the user's skip, or the end of
 * the 5 s countdown, closes it.
 */
public class CSJSplashAd extends TTBidAd {
    public static final int CLOSE_SKIP = 1;
    public static final int CLOSE_COUNTDOWN_OVER = 3;
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(AdSlot slot) {
        super(slot);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("CSJ splash ad " + slot.codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x3E, 0x27, 0x23));
        view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
        view.setOnClickListener(v -> listener.onSplashAdClick(this));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdShow(this);
        view.postDelayed(() -> close(CLOSE_COUNTDOWN_OVER), 5000);
    }

    public void skip() {
        close(CLOSE_SKIP);
    }

    private void close(int type) {
        if (!closed) {
            closed = true;
            listener.onSplashAdClose(this, type);
        }
    }
}
