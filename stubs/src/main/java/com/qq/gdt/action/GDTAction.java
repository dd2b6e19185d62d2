package com.qq.gdt.action;

import android.content.Context;

/**
 * Stand-in for the GDT attribution (user action) SDK, which no registry serves: it reports to
 * the vendor's server, so here every call does nothing.
 */
public final class GDTAction {
    private GDTAction() {
    }

    public static void setAnidEnable(boolean enable) {
    }

    public static void init(Context context, String actionSetId, String appSecretKey) {
    }

    public static void start() {
    }

    public static void logAction(String action) {
    }
}
