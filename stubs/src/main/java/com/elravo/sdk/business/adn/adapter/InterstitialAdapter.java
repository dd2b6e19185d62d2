// Stand-in for the Noah ad SDK (not served by any registry): the adapter of an interstitial product.
package com.elravo.sdk.business.adn.adapter;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.InterstitialAdn;
import com.elravo.sdk.business.engine.AdEngineContext;

public class InterstitialAdapter extends AdnAdapter {
    public InterstitialAdapter(AdnProduct adnProduct, InterstitialAdn<?> adn, AdEngineContext adEngineContext) {
        super(adnProduct, adn, adEngineContext);
    }
}
