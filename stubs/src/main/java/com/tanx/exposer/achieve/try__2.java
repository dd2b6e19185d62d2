package com.tanx.exposer.achieve;

import ad.sdk.config.ExposureJson;

/**
 * Stand-in for the Tanx exposer's monitor request: the URL as given and as sent, its event type,
 * host and hash, and the ad's params.
 */
public class try__2 {
    public final String originUrl;
    public final String url;
    public final for__2 type;
    public final String host;
    public final String else__3;
    public ExposureJson goto__3;

    public try__2(String originUrl, String url, for__2 type, String host, String hash) {
        this.originUrl = originUrl;
        this.url = url;
        this.type = type;
        this.host = host;
        this.else__3 = hash;
    }
}
