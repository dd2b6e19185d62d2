package com.meltezo.base.sdk.ad.model;

/**
 * Identifies one shown ad in reports (hitID), and says when its reward was not valid.
 */
public class AdInfoEntity {
    public String hitID;
    public boolean rewardInvalid;
    public String rewardInvalidMsg;

    public AdInfoEntity(String hitID) {
        this.hitID = hitID;
    }
}
