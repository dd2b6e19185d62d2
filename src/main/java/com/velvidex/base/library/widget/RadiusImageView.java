/*
 * Rounds the corners of an ImageView by giving it a shared outline provider and turning on outline
 * clipping, so the drawn image is cut at the corners. The provider reads the view's width and
 * height each time the outline is requested.
 */
package com.velvidex.base.library.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners (8dp).
 */
public class RadiusImageView extends ImageView {
    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RadiusOutline.clip(this);
    }
}

/** Clips a view to rounded corners of 8dp. */
final class RadiusOutline extends ViewOutlineProvider {
    private static final RadiusOutline INSTANCE = new RadiusOutline();

    static void clip(View view) {
        view.setOutlineProvider(INSTANCE);
        view.setClipToOutline(true);
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // At display density 2.0 the 8dp radius becomes 16 pixels.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8 * view.getResources().getDisplayMetrics().density);
    }
}
