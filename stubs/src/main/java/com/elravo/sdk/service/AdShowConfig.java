// Stand-in for the Noah ad SDK (not served by any registry): how long a product should be shown.
package com.elravo.sdk.service;

public class AdShowConfig {
    private final int suggestAdShowDuration;

    public AdShowConfig(int suggestAdShowDuration) {
        this.suggestAdShowDuration = suggestAdShowDuration;
    }

    public int getSuggestAdShowDuration() {
        return suggestAdShowDuration;
    }
}
