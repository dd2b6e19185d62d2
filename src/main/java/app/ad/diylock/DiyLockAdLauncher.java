/*
 * Subscribes to the API loader's lock-screen ad request, tagged with the config's position id. The
 * reply becomes either a LockAdItem for the listener or an error code and message.
 */
package app.ad.diylock;

import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.listener2.AdLoadListener;

/**
 * Loads the in-house lock-screen ad (adType 1301) from the ad server.
 */
public final class DiyLockAdLauncher {
    /**
     * Has no instances; loadAd is static.
     */
    private DiyLockAdLauncher() {
    }

    /** The server's ad goes to onLoaded; a reply without one, or a failed call, to onError. */
    public static void loadAd(BaseAdRequestConfig config, AdLoadListener listener) {
        ApiSdkLoaderAd.getInstance().getInnerDiyLockAd().subscribe(new ResponseObserver<BaseResponse<InnerDiyLockAdConfig>>(config.getPosId()) {
            @Override
            public void onSuccess(BaseResponse<InnerDiyLockAdConfig> response) {
                if (response != null && response.result != null) {
                    listener.onLoaded(new LockAdItem(response.result));
                } else {
                    // A null reply reports -1 and "no reply". A reply without a result passes on
                    // the server's own code and message.
                    listener.onError(response == null ? -1 : response.code, response == null ? "no reply" : response.message);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The base observer's failure handling runs before the listener hears of the
                // failure.
                super.onFailure(e);
                // The code is -1 here. String.valueOf turns a null exception message into the text
                // "null" instead of passing null on.
                listener.onError(-1, String.valueOf(e.getMessage()));
            }
        });
    }
}
