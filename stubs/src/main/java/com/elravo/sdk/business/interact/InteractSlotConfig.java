// Stand-in for the Noah ad SDK (not served by any registry): the per-slot interaction defaults,
// which the SDK takes from its server config; without one every slot has the same default.
package com.elravo.sdk.business.interact;

public final class InteractSlotConfig {
    private static final int DEFAULT_INTERVAL = 1000;

    private InteractSlotConfig() {
    }

    public static int getDefaultInterval(String slotKey) {
        return DEFAULT_INTERVAL;
    }
}
