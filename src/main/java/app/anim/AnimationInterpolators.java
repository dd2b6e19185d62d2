/*
 * Shared interpolator instances plus float and int interpolation helpers for animations.
 * interpolateInRange clamps a progress value to a sub-window of the timeline, rescales it to 0..1
 * and hands it to lerp.
 */
package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class AnimationInterpolators {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
    public static final TimeInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * interpolate between start and end, with fraction between fractionStart and fractionEnd.
     */
    public static float interpolateInRange(float start, float end, float fractionStart, float fractionEnd, float fractionBetween) {
        // Both clamps run before the division, so equal fractionStart and fractionEnd never reach
        // it: the fraction is then either at or below start, or at or above end.
        if (fractionBetween <= fractionStart) return start;
        if (fractionBetween >= fractionEnd) return end;
        // With start 0, end 100 and window 0.2 to 0.6, a fraction of 0.4 gives (0.4 - 0.2) / 0.4 =
        // 0.5, which returns 50.
        return lerp(start, end, (fractionBetween - fractionStart) / (fractionEnd - fractionStart));
    }

    public static float lerp(float start, float end, float amount) {
        return start + (end - start) * amount;
    }

    public static int lerpInt(int start, int end, float amount) {
        // Only the scaled difference is rounded. With start 10, end 20 and amount 0.25, round(2.5)
        // is 3, which gives 13.
        return start + Math.round(amount * (end - start));
    }
}
