/*
 * Builds three gateway requests, one for ads, one for configuration and one for the DIY
 * lock-screen ad. Each is returned as an Observable from a Retrofit service made by HttpManager,
 * and nothing is sent until the caller subscribes.
 */
package com.meltezo.adv2.loader.api;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.HttpManager;
import com.meltezo.adv2.loader.Params;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;

import common.AdUrlConfig;
import ad.sdk.AdSdkManager;
import app.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that builds ad, config and DIY lock-screen requests through HttpManager. Every
 * Observable is composed with ioMainTransformer.
 */
public class ApiSdkLoaderAd {

    /**
     * Requests an implementation of the interface from HttpManager's shared Retrofit instance on
     * each call.
     */
    public <T> T getService(Class<T> serviceClass) {
        return HttpManager.getInstance().create(serviceClass);
    }

    private ApiSdkLoaderAd() {
    }

    private SdkAdApiService getService() {
        return getService(SdkAdApiService.class);
    }


    public static class LoaderAdHolder {
        private static final ApiSdkLoaderAd INSTANCE = new ApiSdkLoaderAd();

        private LoaderAdHolder() {
        }

        public static ApiSdkLoaderAd getInstance() {
            return INSTANCE;
        }
    }

    public static ApiSdkLoaderAd getInstance() {
        return LoaderAdHolder.getInstance();
    }

    /**
     * 广告策略接口
     */
    public Observable<BaseResponse> getAd(int posId) {
        // posId goes in as an int here, unlike the string form used by the policy request, and no
        // playVersion is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AdSdkManager.getInstance().getAppId());
        params.put("posId", posId);
        params.put("jsDomainName", "");
        // The app package name is added only for users that are not locked; this requires a user
        // property to be set.
        if (!AdSdkManager.getInstance().getUserProperty().isLock) {
            params.put("appPkgName", AdSdkManager.getInstance().getApplication().getPackageName());
        }

        return getService().getAd(AdUrlConfig.getUrl("ap-gateway/ap/v1.1/getAd"), params, AdSdkManager.getInstance().getAccessKey()).compose(RxSchedulers.<BaseResponse>ioMainTransformer());
    }

    public Observable<BaseResponse> getConfig() {
        UserProperty up = AdSdkManager.getInstance().getUserProperty();
        // The configuration request always carries the vest package and lets the server see the
        // lock flag through isLockedByApi, rather than leaving out the package when locked.
        Params p = Params.gen().put("appId", up.getAppid())
                .put("accessKey", AdSdkManager.getInstance().getAccessKey())
                .put("appPkgName", up.getVestPackage())
                .put("isLockedByApi", up.isLock);

        // The access key is sent both inside the parameters and as a separate argument to config.
        return getService().config(AdUrlConfig.getUrl("ap-gateway/ap/v1.2/getConfig"), p.params(), AdSdkManager.getInstance().getAccessKey()).compose(RxSchedulers.<BaseResponse>ioMainTransformer());
    }

    /**
     * DIY锁屏广告接口
     */
    public Observable<BaseResponse<InnerDiyLockAdConfig>> getInnerDiyLockAd() {
        UserProperty up = AdSdkManager.getInstance().getUserProperty();
        // The lock-screen request also identifies the user and the SDK version. Its response is
        // typed as BaseResponse of InnerDiyLockAdConfig instead of the raw envelope.
        Params p = Params.gen().put("userId", up.getUserid())
                .put("appId", up.getAppid())
                .put("appPkgName", up.getVestPackage())
                .put("sdkVersion", AdSdkManager.getInstance().getSdkVersion())
                .put("isLockedByApi", up.isLock);

        return getService().diyLockAd(AdUrlConfig.getUrl("ap-gateway/ap/v1/getLockAreaAd"), p.params(), AdSdkManager.getInstance().getAccessKey()).compose(RxSchedulers.<BaseResponse<InnerDiyLockAdConfig>>ioMainTransformer());
    }
}
