/*
 * Checks the arithmetic helpers in AnimationInterpolators and how AnimatorUtils.playAfterLongest
 * extends an animator list to the longest total time. Each assertion below carries one worked set
 * of inputs and its expected result.
 */
package app.anim;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationInterpolatorsTest {
    @Test
    public void valuesAreInterpolatedInsideTheirRange() {
        // Halfway from 0 to 5 is 2.5, which comes out as 3.
        assertEquals(3, AnimationInterpolators.lerpInt(0, 5, 0.5f));
        // A fraction past 1 is not clamped: 1.5 of the way from 0 to 10 gives 15.
        assertEquals(15f, AnimationInterpolators.lerp(0, 10, 1.5f), 0);
        // 0.4 is halfway between 0.2 and 0.6, so the result is halfway from 0 to 10, which is 5.
        assertEquals(5f, AnimationInterpolators.interpolateInRange(0, 10, 0.2f, 0.6f, 0.4f), 1e-5);
        // A range whose start equals its end gives the start value, 0, and does not divide by
        // zero.
        assertEquals(0f, AnimationInterpolators.interpolateInRange(0, 10, 0.2f, 0.2f, 0.1f), 0);
    }

    @Test
    public void theSetLastsAsLongAsItsLongestAnimator() {
        ValueAnimator a = ValueAnimator.ofInt(0, 1).setDuration(200);
        a.setStartDelay(100);
        List<Animator> animators = new ArrayList<>(List.of(a, ValueAnimator.ofInt(0, 1).setDuration(500)));
        // The first animator runs 100 ms of delay plus 200 ms, for 300 ms in all; the second runs
        // 500 ms. Afterwards the list holds one more animator, and the one at index 0 reports 500
        // ms.
        AnimatorUtils.playAfterLongest(new AnimatorSet(), animators);
        assertEquals(3, animators.size());
        assertEquals(500, animators.get(0).getDuration());
    }
}
