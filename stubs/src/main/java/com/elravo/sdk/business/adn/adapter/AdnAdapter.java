// Stand-in for the Noah ad SDK (not served by any registry): the adapter between one product and
// its network's Adn; the view's callbacks are kept in order ("view", "show", "close").
package com.elravo.sdk.business.adn.adapter;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.engine.AdEngineContext;

import java.util.ArrayList;
import java.util.List;

public class AdnAdapter {
    private final AdnProduct adnProduct;
    protected final BaseAdn<?> adn;
    protected final AdEngineContext adEngineContext;
    protected final List<String> events = new ArrayList<>();

    public AdnAdapter(AdnProduct adnProduct, BaseAdn<?> adn, AdEngineContext adEngineContext) {
        this.adnProduct = adnProduct;
        this.adn = adn;
        this.adEngineContext = adEngineContext;
    }

    public AdnProduct getAdnProduct() {
        return adnProduct;
    }

    public void onViewCreated() {
        events.add("view");
    }

    public void onAdShow() {
        events.add("show");
    }

    public void onAdClose() {
        events.add("close");
    }

    public List<String> getEvents() {
        return events;
    }
}
