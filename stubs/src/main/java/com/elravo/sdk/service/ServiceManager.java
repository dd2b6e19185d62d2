// Stand-in for the Noah ad SDK (not served by any registry): the registry of the SDK's services.
package com.elravo.sdk.service;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private volatile RewardQueryService rewardQueryService;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public RewardQueryService getRewardQueryService() {
        return rewardQueryService;
    }

    public void setRewardQueryService(RewardQueryService service) {
        rewardQueryService = service;
    }
}
