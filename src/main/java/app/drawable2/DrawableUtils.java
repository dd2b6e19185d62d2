/*
 * Static drawable helpers. One centres an overlay over a base drawable in a LayerDrawable,
 * shrinking it to fit. Others wrap and tint drawables, build a tint color filter from the
 * drawable's current state, and read a ColorStateList back from color drawables. Two helpers add
 * or remove the checked state in state arrays. Outline paths are set through API-level branches,
 * with the newer calls isolated in nested classes.
 */
package app.drawable2;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

public abstract class DrawableUtils {

    /**
     * A size of -1 tells the four-argument overload to take the size from the drawables.
     */
    public static Drawable createLayerDrawable(Drawable d, Drawable overlay) {
        return createLayerDrawable(d, overlay, -1, -1);
    }

    /**
     * If either drawable is null, the other is returned unwrapped. A width or height of -1 is
     * taken from the overlay's intrinsic size, falling back to the base's.
     */
    public static Drawable createLayerDrawable(Drawable d, Drawable overlay, int width, int height) {
        if (d == null) {
            return overlay;
        }
        if (overlay == null) {
            return d;
        }
        if (width == -1) {
            width = getIntrinsicWidthOr(d, overlay);
        }
        if (height == -1) {
            height = getIntrinsicHeightOr(d, overlay);
        }
        // Shrink the overlay to fit inside the base drawable, keeping its aspect ratio.
        if (width > d.getIntrinsicWidth() || height > d.getIntrinsicHeight()) {
            // With a 100x100 base and a 200x100 overlay, the ratio 2 is at least 1, so the overlay
            // becomes 100x50. With a 100x200 overlay, the ratio 0.5 takes the else branch, giving
            // 50x100.
            float ratio = (float) width / height;
            if (ratio >= (float) d.getIntrinsicWidth() / d.getIntrinsicHeight()) {
                width = d.getIntrinsicWidth();
                height = (int) (width / ratio);
            } else {
                height = d.getIntrinsicHeight();
                width = (int) (height * ratio);
            }
        }
        // Index 0 is the base at full size; index 1 is the overlay, sized and centred over it.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{d, overlay});
        layerDrawable.setLayerSize(1, width, height);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        return layerDrawable;
    }

    /**
     * -1 is the no-intrinsic-size value, so the base's width is used instead.
     */
    public static int getIntrinsicWidthOr(Drawable d, Drawable overlay) {
        int width = overlay.getIntrinsicWidth();
        return width == -1 ? d.getIntrinsicWidth() : width;
    }

    public static int getIntrinsicHeightOr(Drawable d, Drawable overlay) {
        int height = overlay.getIntrinsicHeight();
        return height == -1 ? d.getIntrinsicHeight() : height;
    }

    /**
     * Same as wrapAndTintDefault: neither forces a mutate when no tint is given.
     */
    public static Drawable applyTint(Drawable drawable, ColorStateList tintColor, PorterDuff.Mode tintMode) {
        return wrapAndTint(drawable, tintColor, tintMode, false);
    }

    public static Drawable wrapAndTintDefault(Drawable drawable, ColorStateList tintColor, PorterDuff.Mode tintMode) {
        return wrapAndTint(drawable, tintColor, tintMode, false);
    }

    /**
     * With a tint, the result is a mutated DrawableCompat wrapper, so the tint does not spread to
     * other drawables sharing its constant state. A null tintMode keeps the wrapper's default
     * mode. With no tint, the same drawable comes back, mutated only when forceMutable is true.
     */
    public static Drawable wrapAndTint(Drawable drawable, ColorStateList tintColor, PorterDuff.Mode tintMode, boolean forceMutable) {
        if (drawable == null) {
            return null;
        }
        boolean shouldTint = tintColor != null;
        if (shouldTint) {
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, tintColor);
            if (tintMode != null) {
                DrawableCompat.setTintMode(drawable, tintMode);
            }
        } else if (forceMutable) {
            drawable.mutate();
        }
        return drawable;
    }

    /**
     * A ColorDrawable yields a single-color list. On API 29+, a ColorStateListDrawable yields its
     * own list. Every other case returns null.
     */
    public static ColorStateList getColorStateList2(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            int color = ((ColorDrawable) drawable).getColor();
            return ColorStateList.valueOf(color);
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                ColorStateListDrawable colorStateListDrawable = drawable instanceof ColorStateListDrawable ? (ColorStateListDrawable) drawable : null;
                if (colorStateListDrawable != null) {
                    return colorStateListDrawable.getColorStateList();
                }
                return null;
            }
            return null;
        }
    }

    /**
     * The result keeps the input length. Every state_checked is dropped, and the freed slots at the end
     * stay 0.
     */
    public static int[] removeCheckedState(int[] stateSet) {
        int[] newStateSet = new int[stateSet.length];
        int j = 0;
        // For example, {A, state_checked, B} becomes {A, B, 0}.
        for (int currentState : stateSet) {
            if (currentState != android.R.attr.state_checked) {
                newStateSet[j] = currentState;
                j++;
            }
        }
        return newStateSet;
    }

    // Puts the checked state into the first empty slot, or appends it.
    public static int[] addCheckedState(int[] stateSet) {
        // The input is never modified: a hit on an empty slot edits a clone, and a full array is
        // copied one slot longer. {A, 0} gives {A, state_checked}; {A} gives {A, state_checked}.
        int i = 0;
        while (true) {
            if (i >= stateSet.length) {
                int[] newSet = Arrays.copyOf(stateSet, stateSet.length + 1);
                newSet[stateSet.length] = android.R.attr.state_checked;
                return newSet;
            } else if (stateSet[i] == android.R.attr.state_checked) {
                return stateSet;
            } else {
                if (stateSet[i] == 0) {
                    int[] newSet2 = stateSet.clone();
                    newSet2[i] = android.R.attr.state_checked;
                    return newSet2;
                }
                i++;
            }
        }
    }

    /**
     * Returns null unless both tint and mode are given. The color is the one matching the
     * drawable's current state, or 0 when no state matches.
     */
    public static PorterDuffColorFilter createTintColorFilter(Drawable drawable, ColorStateList tintColor, PorterDuff.Mode tintMode) {
        if (tintColor == null || tintMode == null) {
            return null;
        }
        int color = tintColor.getColorForState(drawable.getState(), 0);
        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * API 30+ accepts any path. On API 29 a path rejected with IllegalArgumentException is
     * ignored, leaving the outline as it was. Below 29 the path is applied only when convex.
     */
    public static void setOutlinePath(Outline outline, Path convexPath) {
        if (Build.VERSION.SDK_INT >= 30) {
            OutlineImplApi30.setPath(outline, convexPath);
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                OutlineImplApi29.setConvexPath(outline, convexPath);
            } catch (IllegalArgumentException e) {
            }
        } else if (convexPath.isConvex()) {
            OutlineImplApi29.setConvexPath(outline, convexPath);
        }
    }

    public static abstract class OutlineImplApi30 {

        @DoNotInline
        public static void setPath(@NonNull Outline outline, @NonNull Path path) {
            outline.setPath(path);
        }
    }

    /**
     * Also reached below API 29, but only after the path has been checked as convex.
     */
    public static abstract class OutlineImplApi29 {

        @DoNotInline
        public static void setConvexPath(@NonNull Outline outline, @NonNull Path path) {
            outline.setConvexPath(path);
        }
    }
}
