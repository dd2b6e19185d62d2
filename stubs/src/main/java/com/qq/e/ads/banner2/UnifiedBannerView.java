package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK's banner view: loadAD answers through the listener (an empty placement
 * id has no ad) and fills the view with a plain placeholder creative; once attached it fires the
 * exposure; a tap is a click; the user's close closes it.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(4001, "placement id is empty"));
            return;
        }
        TextView creative = new TextView(getContext());
        creative.setText("GDT banner ad " + posId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        addView(creative);
        setOnClickListener(v -> listener.onADClicked());
        listener.onADReceive();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public void destroy() {
        removeAllViews();
    }

    public void close() {
        listener.onADClosed();
    }
}
