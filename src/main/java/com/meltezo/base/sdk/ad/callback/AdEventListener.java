package com.meltezo.base.sdk.ad.callback;

import android.view.View;

/**
 * Events of a shown insert or feed ad.
 */
public interface AdEventListener {
    void onAdClick(View view);

    void onAdShow();

    void timeOver();

    void onRenderFail();

    void onAdClose();

    void onAdSkip();
}
