// Stand-in for the Noah ad SDK (not served by any registry): the base of every network's Adn. It
// holds the network's config, the request's engine context and the adapters of the products made
// so far, reports adapter events to the engine context and answers no reward query.
package com.elravo.sdk.business.adn;

import androidx.annotation.Nullable;

import com.elravo.api.IRewardsQueryCallback;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.AdnAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseAdn<T> implements AdnLoader<T> {
    protected final AdnInfo adnInfo;
    protected final AdEngineContext adEngineContext;
    protected AdnAdapter currentAdapter;
    protected final List<AdnAdapter> adapterList = new ArrayList<>();

    public BaseAdn(AdnInfo adnInfo, AdEngineContext adEngineContext) {
        this.adnInfo = adnInfo;
        this.adEngineContext = adEngineContext;
    }

    /** A product carrying the network's name, id and placement and the request's session and slot. */
    protected AdnProduct createBaseAdnProduct() {
        AdnProduct adnProduct = new AdnProduct(adnInfo);
        adnProduct.put(111, adnInfo.getAdnName());
        adnProduct.put(117, adnInfo.getAdnId());
        adnProduct.put(115, adnInfo.getPlacementId());
        adnProduct.put(116, adEngineContext.getSessionId());
        adnProduct.put(528, adEngineContext.getSlotKey());
        return adnProduct;
    }

    public void onAdapterUpdated(@Nullable AdnAdapter adapter) {
    }

    public void onAdapterEvent(@Nullable AdnAdapter adapter, int action, @Nullable Object obj) {
        adEngineContext.reportEvent(action, new String[]{adnInfo.getAdnIdText(), adnInfo.getPlacementId()});
    }

    protected void releaseAdapter(@Nullable AdnAdapter adapter) {
        adapterList.remove(adapter);
        if (currentAdapter == adapter) {
            currentAdapter = null;
        }
    }

    public void queryRewards(IRewardsQueryCallback apiRewardCallback) {
    }

    public void batchQueryRewards(Map<String, List<AdnInfo>> placementRewardSdkAds, IRewardsQueryCallback apiRewardCallback) {
    }
}
