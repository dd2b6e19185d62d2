/*
 * Pads an AnimatorSet so that the whole set lasts as long as its longest member, counting each
 * member's start delay plus its duration.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public abstract class AnimatorUtils {

    public static void playAfterLongest(AnimatorSet animatorSet, List<Animator> animators) {
        int size = animators.size();
        long longest = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            longest = Math.max(longest, animator.getStartDelay() + animator.getDuration());
        }

        // A zero-change animator acts only as a timer. With members of 100+300 and 0+500, it runs
        // 500 ms. It is inserted at index 0 of the caller's list, so that list must be modifiable.
        ValueAnimator simulationAnim = ValueAnimator.ofInt(0, 0);
        simulationAnim.setDuration(longest);
        animators.add(0, simulationAnim);

        animatorSet.playTogether(animators);
    }
}
