package com.meltezo.base.sdk.ad.model;

/**
 * An app that an ad offers for download.
 */
public class ApkEntity {
    public String appName;
    public String pkgName;
    public String hitIndex;
    public ApkFrom apkFrom;
    public CsjObj csjObj;

    public enum ApkFrom {
        CSJ
    }

    /**
     * The download event data a Pangle (CSJ) ad gives.
     */
    public static class CsjObj {
        public String appIconUrl;
        public Integer eventId;
        public String packageName;
        public String eventToken;
        public String appName;

        public CsjObj(String appIconUrl, Integer eventId, String packageName, String eventToken, String appName) {
            this.appIconUrl = appIconUrl;
            this.eventId = eventId;
            this.packageName = packageName;
            this.eventToken = eventToken;
            this.appName = appName;
        }
    }
}
