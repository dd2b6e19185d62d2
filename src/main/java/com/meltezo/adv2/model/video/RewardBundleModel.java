package com.meltezo.adv2.model.video;

import android.os.Bundle;

/**
 * The extra info of a Pangle reward: the server's error message when the reward was refused.
 */
public class RewardBundleModel {
    private final Bundle bundle;

    public RewardBundleModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getServerErrorMsg() {
        return bundle == null ? "" : bundle.getString("serverErrorMsg", "");
    }
}
