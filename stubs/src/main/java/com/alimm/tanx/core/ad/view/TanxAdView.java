package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Tanx SDK's ad view (a plain FrameLayout). */
public class TanxAdView extends FrameLayout {
    public TanxAdView(Context context) {
        super(context);
    }
}
