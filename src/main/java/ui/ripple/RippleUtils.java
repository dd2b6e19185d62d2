/*
 * Static Android state-set arrays plus two helpers for ripple-style drawables. hasInteractiveState
 * decides whether a state set is enabled and also interacting. sanitizeColor turns a null ripple
 * color into a fully transparent ColorStateList. On API 27 or below, sanitizeColor also logs a
 * warning when the default color is transparent but the enabled-pressed color is not.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleUtils
{
    /**
     * Each array lists state attribute ids as set up in the static block, for use as state sets in
     * ColorStateList lookups, as sanitizeColor does.
     */
    public static final int[] ENABLED_PRESSED_STATE_SET;
    public static final int[] FOCUSED_STATE_SET;
    public static final int[] HOVERED_FOCUSED_STATE_SET;
    public static final int[] HOVERED_STATE_SET;
    public static final int[] PRESSED_STATE_SET;
    public static final boolean SDK_SUPPORTED = true;
    public static final int[] SELECTED_FOCUSED_STATE_SET;
    public static final int[] SELECTED_HOVERED_FOCUSED_STATE_SET;
    public static final int[] SELECTED_HOVERED_STATE_SET;
    public static final int[] SELECTED_PRESSED_STATE_SET;
    public static final int[] SELECTED_STATE_SET;
    public static final String TAG = RippleUtils.class.getSimpleName();

    static
    {
        PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
        HOVERED_FOCUSED_STATE_SET = new int[]{android.R.attr.state_hovered, android.R.attr.state_focused};
        FOCUSED_STATE_SET = new int[]{android.R.attr.state_focused};
        HOVERED_STATE_SET = new int[]{android.R.attr.state_hovered};
        SELECTED_PRESSED_STATE_SET = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
        SELECTED_HOVERED_FOCUSED_STATE_SET = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
        SELECTED_FOCUSED_STATE_SET = new int[]{android.R.attr.state_selected, android.R.attr.state_focused};
        SELECTED_HOVERED_STATE_SET = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered};
        SELECTED_STATE_SET = new int[]{android.R.attr.state_selected};
        ENABLED_PRESSED_STATE_SET = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
    }

    // True when the state set is enabled and also focused, pressed or hovered.
    public static boolean hasInteractiveState(int[] stateSet)
    {
        int hasEnabled = 0;
        int hasInteractive = 0;
        // Scans every entry, so order and duplicates don't matter. For example, {state_enabled,
        // state_pressed} gives true, while {state_pressed} alone or {state_enabled,
        // state_selected} gives false.
        int length = stateSet.length;
        int i = 0;
        while (i < length)
        {
            int state = stateSet[i];
            // An id can match only one branch, so else-if loses nothing.
            if (state == android.R.attr.state_enabled)
                hasEnabled = 1;
            else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered)
                hasInteractive = 1;
            i += 1;
        }
        return (hasEnabled != 0) && (hasInteractive != 0);
    }

    public static ColorStateList sanitizeColor(ColorStateList rippleColor)
    {
        if (rippleColor != null)
        {
            // The warning check runs only on API levels up to 27.
            if (Build.VERSION.SDK_INT <= 27)
            {
                int defaultColor = rippleColor.getDefaultColor();
                // The fallback 0 is transparent, so a list with no enabled-pressed match never
                // triggers the warning.
                if ((Color.alpha(defaultColor) == 0) && (Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0))
                    Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            // The warning leaves the color unchanged.
            return rippleColor;
        }
        // Null becomes a list whose every state maps to 0, which is fully transparent.
        return ColorStateList.valueOf(0);
    }
}
