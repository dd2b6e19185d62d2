package com.anythink.core.api;

/** Stand-in for the AnyThink SDK's device info that the app hands in. */
public class ATUserDeviceInfo {
    private String devOaid;

    public void setDevOaid(String oaid) {
        devOaid = oaid;
    }

    public String getDevOaid() {
        return devOaid;
    }
}
