/*
 * Singleton that creates one TtFeedLoader per placement id and wraps each loader's raw results in
 * the app's ad data objects for the caller's AdCallBack. Template requests go through the loader's
 * cache via fetchAd, and each express ad is wrapped in CAdDataTTTemplate. Splash requests go
 * straight to the loader's loadSplash, and a success is wrapped in CAdDataTTSplash. The public
 * methods are synchronized on the provider instance, so two threads cannot create two loaders for
 * one id.
 */
package app.ad.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adv2.model.CAdDataTTTemplate;
import com.meltezo.adv2.model.splash.CAdDataTTSplash;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import ad.util.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class TtAdProvider {
    /**
     * Maps a placement id from getPosId to its TtFeedLoader. Loaders are never removed, so they
     * and their caches last as long as the provider.
     */
    public final Map loaders = new HashMap();

    public synchronized void loadTemplate(final Activity activity, final BaseAdRequestConfig config, final AdCallBack callback) {
        // A null callback is allowed: the loader still loads, and the result is simply dropped
        // here.
        getLoader(config).fetchAd(new AdCallBack() {
            public void onExpressAdLoad(TTNativeExpressAd ad) {
                if (callback != null) {
                    callback.onAdLoad(new CAdDataTTTemplate(activity, ad, config));
                }

            }

            @Override
            public void onAdFail(String error) {
                if (callback != null) {
                    callback.onAdFail(error);
                }

            }

            @Override
            public void onAdLoad(Object ad) {
                // The cast relies on the loader passing only items from its express-ad cache.
                onExpressAdLoad((TTNativeExpressAd) ad);
            }
        });
    }

    public synchronized void loadSplash(final BaseAdRequestConfig config, final AdCallBack back) {
        AdLogger.info("adSdk **** splash TT load " + config.getAdid());

        System.currentTimeMillis();
        getLoader(config).loadSplash(config.getPosId(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                AdLogger.info("adSdk **** splash TT load success" + config.getAdid());
                // Unlike loadTemplate, back is not null-checked here, so splash callers must pass
                // one.
                back.onAdLoad(new CAdDataTTSplash(ad, config));
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                AdLogger.info("adSdk **** splash TT load error" + config.getAdid());
                back.onAdFail("AdType:" + config.getAdType() + "  msg:" + csjAdError.getMsg() + "@" + config.getAdid());

            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjAdError) {
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // A render failure is reported to back as a timeout. If the SDK calls this after
                // onSplashLoadSuccess, the caller receives onAdLoad and then onAdFail.
                AdLogger.info("adSdk **** splash TT load timeout" + config.getAdid());

                back.onAdFail("AdType:" + config.getAdType() + "  msg:timeout@" + config.getAdid());

            }
        });
    }

    public synchronized TtFeedLoader getLoader(BaseAdRequestConfig config) {
        // The cache key is the placement id, not the ad id. Two configs with the same posId share
        // the loader built from the first one, including its ad count and size.
        String adid = config.getPosId();
        TtFeedLoader loader = (TtFeedLoader) this.loaders.get(adid);
        if (loader == null) {
            loader = new TtFeedLoader(config);
            this.loaders.put(adid, loader);
        }

        return loader;
    }

    /**
     * Holder idiom: the instance is created when this class is first used, which happens through
     * getInstance.
     */
    public abstract static class InstanceHolder {
        public static final TtAdProvider instance = new TtAdProvider();

        public static TtAdProvider getInstance() {
            return instance;
        }
    }

    public static TtAdProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public TtAdProvider() {
    }
}
