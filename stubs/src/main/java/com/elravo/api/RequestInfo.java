// Stand-in for the Noah ad SDK (not served by any registry): the switches an ad request is made with.
package com.elravo.api;

public class RequestInfo {
    private final boolean rewardCombine;
    private final boolean asyncQueryReward;

    public RequestInfo(boolean rewardCombine, boolean asyncQueryReward) {
        this.rewardCombine = rewardCombine;
        this.asyncQueryReward = asyncQueryReward;
    }

    public boolean enableRewardCombine() {
        return rewardCombine;
    }

    public boolean enableAsyncQueryReward() {
        return asyncQueryReward;
    }
}
