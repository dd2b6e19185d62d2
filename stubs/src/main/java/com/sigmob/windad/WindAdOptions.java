package com.sigmob.windad;

/** Stand-in for the Sigmob ad SDK's init options. */
public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController controller) {
    }
}
