package com.vivo.mobilead.model;

/** Stand-in for the vivo ad SDK's privacy controller: the app says what the SDK may read. */
public abstract class VCustomController {
    public abstract VLocation getLocation();

    public abstract boolean isCanUseLocation();

    public abstract String getImei();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();
}
