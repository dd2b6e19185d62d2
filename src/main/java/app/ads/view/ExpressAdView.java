package app.ads.view;

/**
 * The view an ad factory creates.
 */
public class ExpressAdView {
}
