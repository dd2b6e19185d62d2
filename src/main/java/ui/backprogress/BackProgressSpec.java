/*
 * Resolves back-progress motion values from the view's theme once, at construction, into final
 * fields, so later theme changes are not picked up; subclasses add their own dimensions.
 */
package ui.backprogress;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.R;
import com.google.android.material.motion.MotionUtils;

/** Base for back-progress animation helpers: holds the view, the interpolator and the durations. */
public abstract class BackProgressSpec {

  public final View view;

  public final TimeInterpolator interpolator;
  public final int durationMedium;
  public final int durationShort3;
  public final int durationShort2;

  public BackProgressSpec(View view) {
    this.view = view;
    Context context = view.getContext();
    // Falls back to a cubic curve with control points (0,0) and (0,1) when the theme does not set
    // the easing attribute.
    interpolator =
        MotionUtils.resolveThemeInterpolator(
            context,
            R.attr.motionEasingStandardDecelerateInterpolator,
            PathInterpolatorCompat.create(0f, 0f, 0f, 1f));
    // Each duration falls back to its given millisecond value, 300, 150 or 100, when the theme
    // lacks the attribute.
    durationMedium =
        MotionUtils.resolveThemeDuration(
            context, R.attr.motionDurationMedium2, 300);
    durationShort3 =
        MotionUtils.resolveThemeDuration(
            context, R.attr.motionDurationShort3, 150);
    durationShort2 =
        MotionUtils.resolveThemeDuration(
            context, R.attr.motionDurationShort2, 100);
  }
}
