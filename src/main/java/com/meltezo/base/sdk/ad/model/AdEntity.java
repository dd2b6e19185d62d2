package com.meltezo.base.sdk.ad.model;

import java.util.List;
import java.util.Map;

/**
 * An ad plan from the server: the ad ids to try for one position, the info of each ad and the
 * fallback ids keyed by the current ad id.
 */
public class AdEntity extends BaseEntity {
    public String posId;
    public String strategyId;
    public List<Integer> adIdList;
    public List<AdInfo> adInfoList;
    public Map<String, List<Integer>> defaultAd;
    public Map<String, List<Integer>> defaultAdGold;
    /**
     * Whether cached ads may be shown; applied to AdSdkManager when a plan arrives.
     */
    public boolean canExposure = true;

    public static class AdInfo {
        public int id;
        public int type;
        public int currentId;
        public AdExt ext;
    }

    /**
     * Server data of one ad: its SDK position id and its eCPM.
     */
    public static class AdExt {
        public String posId;
        public double ecpm;

        public AdExt() {
        }

        public AdExt(double ecpm) {
            this.ecpm = ecpm;
        }
    }
}
