package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK's splash: fetchAdOnly answers through the listener (an empty placement
 * id has no ad), showAd puts a plain placeholder creative into the container and fires present and
 * exposure; a tap on it is a click; the user's skip, or the end of the 5 s countdown, dismisses it.
 */
public class SplashAD {
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(4001, "placement id is empty"));
            return;
        }
        listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("GDT splash ad " + posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        view.postDelayed(this::skip, 5000);
    }

    public void skip() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
