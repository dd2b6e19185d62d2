package app.ads.base;

import app.ads.view.ExpressAdView;

/**
 * Creates the plain ExpressAdView; subclasses choose others.
 */
public class BaseAdFactory {
    public ExpressAdView createAdView() {
        return new ExpressAdView();
    }
}
