package com.meltezo.adv2.loader.adplan;

/**
 * The exposure policy the server gives for a user: whether ads may be shown, the client ip, and
 * whether the ad config should be reloaded.
 */
public class AdUserRsp {
    public boolean canExposure = true;
    public String ip;
    public boolean needRefreshConfig;
}
