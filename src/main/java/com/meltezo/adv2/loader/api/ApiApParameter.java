/*
 * Requests the global parameter configuration from the parameter host and reports it through an
 * AdLoadCallback, passing on only the data part of the response.
 */
package com.meltezo.adv2.loader.api;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.Params;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.bid.HttpManagerShort;
import com.meltezo.adv2.model.task.HttpGlobalParamsBean;

import callback.AdLoadCallback;
import common.AdUrlConfig;
import ad.sdk.AdSdkManager;
import app.util.RxSchedulers;

/**
 * Fetches global parameters from the parameter host through the service from HttpManagerShort.
 */
public class ApiApParameter {

    /**
     * Requires AdSdkManager to hold a user property, whose app id, vest package and lock flag fill
     * the parameters.
     */
    public static void getGlobalParams(AdLoadCallback callBack) {
        UserProperty up = AdSdkManager.getInstance().getUserProperty();
        Params p = Params.gen().put("appId", up.getAppid())
                .put("accessKey", AdSdkManager.getInstance().getAccessKey())
                .put("appPkgName", up.getVestPackage())
                .put("isLockedByApi", up.isLock);

        getService().getGlobalParams(AdUrlConfig.getParameterUrl("ap-parameter/parameter/getConfig"), p.params(), AdSdkManager.getInstance().getAccessKey())
                .compose(RxSchedulers.<HttpGlobalParamsBean>ioMainTransformer())
                .subscribe(new ResponseObserver<HttpGlobalParamsBean>(null) {
                    @Override
                    public void onSuccess(HttpGlobalParamsBean res) {
                        // A response without data counts as a failure. The message gives the code
                        // and message, or null for both when the response itself is null, as in
                        // code:null message:null.
                        if (res != null && res.data != null) {
                            callBack.onSuccess(res.data);
                        } else {
                            callBack.onFailed("code:" + (res == null ? "null" : res.code) + " message:" + (res != null ? res.message : "null"));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport and parse errors are reported with the throwable's toString,
                        // which includes its class name.
                        callBack.onFailed(e.toString());
                    }
                });

    }

    private ApiApParameter() {
    }


    /**
     * Builds the service from HttpManagerShort's Retrofit on each call.
     */
    private static SdkAdApiService getService() {
        return HttpManagerShort.getInstance().create(SdkAdApiService.class);
    }



}
