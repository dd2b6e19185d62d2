package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's constants. */
public final class TTAdConstant {
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
