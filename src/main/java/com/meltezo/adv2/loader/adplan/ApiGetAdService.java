/*
 * Builds the ad-policy request parameters and returns the gateway call as an Observable from the
 * Retrofit service made by HttpManagerPlan, which the caller subscribes to.
 */
package com.meltezo.adv2.loader.adplan;

import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.convert.BaseResponse;

import common.AdUrlConfig;
import ad.sdk.AdSdkManager;
import app.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that builds the ad policy (getUser) request through the service from
 * HttpManagerPlan.
 */
public class ApiGetAdService {

    /**
     * Asks HttpManagerPlan's shared Retrofit instance for an implementation of the given interface
     * on each call.
     */
    public <T> T getService(Class<T> serviceClass) {
        return HttpManagerPlan.getInstance().create(serviceClass);
    }

    private ApiGetAdService() {
    }

    private SdkAdApiService getService() {
        return getService(SdkAdApiService.class);
    }


    public static class LoaderAdHolder {
        private static final ApiGetAdService INSTANCE = new ApiGetAdService();

        private LoaderAdHolder() {
        }

        public static ApiGetAdService getInstance() {
            return INSTANCE;
        }
    }

    public static ApiGetAdService getInstance() {
        return LoaderAdHolder.getInstance();
    }


    /**
     * 广告策略接口
     */
    public Observable<BaseResponse> getUser(String posId, String playVersion) {
        Map<String, Object> params = new HashMap<>();

        params.put("appId", AdSdkManager.getInstance().getAppId());
        params.put("posId", posId);
        // playVersion is sent only when it is non-null and non-empty. appPkgName below is sent
        // only when the user property is not locked, so a locked user's request omits the package
        // name.
        if (playVersion != null && playVersion.length() > 0) {
            params.put("playVersion", playVersion);
        }
        params.put("jsDomainName",  "");

        if (!AdSdkManager.getInstance().getUserProperty().isLock) {
            params.put("appPkgName", AdSdkManager.getInstance().getApplication().getPackageName());
        }
        // AdUrlConfig resolves the full URL, and the access key travels as its own argument next
        // to the parameter map.
        return getService().getAd(AdUrlConfig.getUrl("ap-gateway/ap/v1/getUser"), params, AdSdkManager.getInstance().getAccessKey()).compose(RxSchedulers.<BaseResponse>ioMainTransformer());
    }
}
