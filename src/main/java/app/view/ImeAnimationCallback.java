/*
 * Makes a view appear to glide with the keyboard as it opens or closes. Android calls onPrepare,
 * then onStart, then onProgress, then onEnd, and these methods share startY and offsetY between
 * calls. onPrepare records the view's screen Y before layout changes. onStart measures the new Y
 * and shifts the view back by the difference. onProgress then eases that shift with the animation,
 * and onEnd clears it.
 */
package app.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import app.anim.AnimationInterpolators;

import java.util.List;

/**
 * The animation callback which will be called when IME activates; i.e. push up and pull down
 */
public class ImeAnimationCallback extends WindowInsetsAnimationCompat.Callback {
    public final View view;
    public int startY;
    public int offsetY;
    public final int[] location = new int[2];

    public ImeAnimationCallback(View view) {
        // With DISPATCH_MODE_STOP, child views do not receive this insets animation.
        super(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP);
        this.view = view;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets, @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        for (WindowInsetsAnimationCompat animation : runningAnimations) {
            // Only the first animation that involves the keyboard drives the translation.
            if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                // The offset from onStart is interpolated toward 0 by the animation's interpolated
                // fraction.
                float translationY = AnimationInterpolators.lerpInt(offsetY, 0, animation.getInterpolatedFraction());
                view.setTranslationY(translationY );
                break;
            }
        }
        return insets;
    }

    @NonNull
    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animation, @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds) {
        view.getLocationOnScreen(location);
        int currentY = location[1];
        // For example, with startY 1200 and currentY 800, offsetY is 400, so the view is drawn at
        // its old position.
        offsetY = startY - currentY;
        view.setTranslationY(offsetY);
        return bounds;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        // Resets the translation so the view sits at its laid-out position.
        view.setTranslationY(0);
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        view.getLocationOnScreen(location);
        // This runs before the layout change, so it records the pre-animation position.
        startY = location[1];
    }
}
