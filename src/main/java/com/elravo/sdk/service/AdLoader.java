/*
 * Declares how ads are loaded, from ad products or from network adapters, inside an engine
 * context; both callback types declare no methods.
 */
package com.elravo.sdk.service;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.adn.adapter.AdnAdapter;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.engine.AdEngineContext;

import java.util.List;
import java.util.Map;

public interface AdLoader {

    interface AdnCallback {
    }

    interface AdCallback {
    }

    void fetchAds(AdEngineContext adEngineContext, List<AdnProduct> list, AdCallback callback);

    void fetchAdnAds(AdEngineContext adEngineContext, List<AdnAdapter> list, AdnCallback adnCallback);

    /**
     * The adapter list is marked non-null, so a caller with no adapters should pass an empty list.
     */
    Map<String, String> buildExtras(AdEngineContext adEngineContext, @NonNull List<AdnAdapter> list);
}
