package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view that AdDisplayManager reveals and then tells that it was dismissed.
 */
public abstract class DismissibleView extends FrameLayout {
    public DismissibleView(Context context) {
        super(context);
    }

    public abstract void onDismissed();
}
