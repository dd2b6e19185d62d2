/*
 * Clips a RelativeLayout to 8dp corners through the shared RadiusOutline, so its children are cut
 * there too.
 */
package com.velvidex.base.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout clipped to rounded corners (8dp).
 */
public class RadiusRelativeLayout extends RelativeLayout {
    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RadiusOutline.clip(this);
    }
}
