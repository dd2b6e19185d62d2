/*
 * Reads the screen size and converts between dp and px using display metrics, taken from the
 * system resources or from a given Context.
 */
package com.meltezo.base.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion. The forms without a Context use the system display.
 */
public abstract class Ui {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * metrics().density);
    }

    public static int dpToPx(int dp) {
        // Same result as dp2px.
        return dp2px(dp);
    }

    public static int pxToDp(int px) {
        // Integer px over float density, rounded: 28 px at density 2.75 is about 10.18, so 10.
        return Math.round(px / metrics().density);
    }
}
