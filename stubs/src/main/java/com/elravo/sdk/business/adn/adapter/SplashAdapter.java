// Stand-in for the Noah ad SDK (not served by any registry): the adapter of a splash product.
package com.elravo.sdk.business.adn.adapter;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.SplashAdn;
import com.elravo.sdk.business.engine.AdEngineContext;

public class SplashAdapter extends AdnAdapter {
    public SplashAdapter(AdnProduct adnProduct, SplashAdn<?> adn, AdEngineContext adEngineContext) {
        super(adnProduct, adn, adEngineContext);
    }
}
