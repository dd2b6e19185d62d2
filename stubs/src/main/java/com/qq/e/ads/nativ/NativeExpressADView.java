package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the GDT SDK's template ad view: render fills it with a plain placeholder creative
 * and reports success; once attached it fires the exposure; a tap is a click; the user's close
 * closes it.
 */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        TextView creative = new TextView(getContext());
        creative.setText("GDT template ad " + posId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        addView(creative);
        setOnClickListener(v -> listener.onADClicked(this));
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public void destroy() {
        removeAllViews();
    }

    public void close() {
        listener.onADClosed(this);
    }
}
