package app.ads.express;

import app.ads.view.ExpressAdView;

/**
 * The view ExpressAdFactory creates on API 34 and newer.
 */
public class NativeExpressAdView extends ExpressAdView {
}
