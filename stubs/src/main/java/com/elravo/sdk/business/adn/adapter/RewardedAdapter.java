// Stand-in for the Noah ad SDK (not served by any registry): the adapter of a rewarded-video
// product; the reward is kept as the event "reward".
package com.elravo.sdk.business.adn.adapter;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.RewardedVideoAdn;
import com.elravo.sdk.business.engine.AdEngineContext;

public class RewardedAdapter extends AdnAdapter {
    public RewardedAdapter(AdnProduct adnProduct, RewardedVideoAdn<?> adn, AdEngineContext adEngineContext) {
        super(adnProduct, adn, adEngineContext);
    }

    public void onRewarded() {
        events.add("reward");
    }
}
