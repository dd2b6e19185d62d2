package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Kuaishou SDK's splash: getView gives a plain placeholder creative and fires
 * onAdShowStart once it is attached; a tap on it is a click; the user's skip, or the end of the
 * 5 s countdown, ends it.
 */
public class KsSplashScreenAd extends KsAd {
    private SplashScreenAdInteractionListener listener;
    private boolean ended;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    KsSplashScreenAd(KsScene scene) {
        super(scene);
    }

    public View getView(Context context, SplashScreenAdInteractionListener interactionListener) {
        listener = interactionListener;
        TextView view = new TextView(context);
        view.setText("Kuaishou splash ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xE6, 0x5C, 0x00));
        view.setOnClickListener(v -> listener.onAdClicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown = true;
                listener.onAdShowStart();
                v.postDelayed(() -> end(false), 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void skip() {
        end(true);
    }

    private void end(boolean skipped) {
        if (!ended) {
            ended = true;
            if (skipped) {
                listener.onSkippedAd();
            } else {
                listener.onAdShowEnd();
            }
        }
    }
}
