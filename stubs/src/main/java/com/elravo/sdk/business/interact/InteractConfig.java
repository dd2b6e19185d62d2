// Stand-in for the Noah ad SDK (not served by any registry): the interaction defaults, which the
// SDK takes from its server config; without one every slot has the same default.
package com.elravo.sdk.business.interact;

public final class InteractConfig {
    private static final int DEFAULT_DURATION = 3000;

    private InteractConfig() {
    }

    public static int getDefaultDuration(String slotKey) {
        return DEFAULT_DURATION;
    }
}
