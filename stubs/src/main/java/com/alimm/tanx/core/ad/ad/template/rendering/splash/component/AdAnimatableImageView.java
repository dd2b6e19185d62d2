package com.alimm.tanx.core.ad.ad.template.rendering.splash.component;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the Tanx SDK's splash image view (a plain ImageView). */
public class AdAnimatableImageView extends ImageView {
    public AdAnimatableImageView(Context context) {
        super(context);
    }
}
