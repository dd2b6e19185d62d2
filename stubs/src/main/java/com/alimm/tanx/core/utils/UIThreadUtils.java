package com.alimm.tanx.core.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Tanx SDK's UI thread helper: posts to the main looper. */
public final class UIThreadUtils {
    private UIThreadUtils() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
