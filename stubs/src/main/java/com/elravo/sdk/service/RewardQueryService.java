// Stand-in for the Noah ad SDK (not served by any registry): the service that queries a rewarded
// video's reward when it closes.
package com.elravo.sdk.service;

import com.elravo.sdk.business.adn.RewardedVideoAdn;
import com.elravo.sdk.business.engine.AdEngineContext;

public interface RewardQueryService {
    boolean queryReward(AdEngineContext adEngineContext, RewardedVideoAdn<?> adn, boolean rewardGot, boolean deferred);
}
