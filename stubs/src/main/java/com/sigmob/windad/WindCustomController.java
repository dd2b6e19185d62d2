package com.sigmob.windad;

/** Stand-in for the Sigmob ad SDK's privacy controller: the app hands it the device ids. */
public abstract class WindCustomController {
    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }
}
