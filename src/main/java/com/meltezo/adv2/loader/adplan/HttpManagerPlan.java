/*
 * Builds, once per process, the OkHttp client and Retrofit instance used for ad-policy calls, and
 * hands out service implementations from them. The constructor shares one converter factory
 * between the client, which takes its custom interceptor, and Retrofit, which uses it for bodies.
 * The client must exist before Retrofit is built. Device and app identity are read when the
 * singleton is first created and fixed into request headers, so later changes to the user property
 * are not reflected.
 */
package com.meltezo.adv2.loader.adplan;

import android.os.Build;
import android.util.Log;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.HttpCommonInterceptor;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;

import ad.util.AdLogger;
import common.AdUrlConfig;
import app.log3.DebugFlags;
import ad.sdk.AdSdkManager;
import app.util.ActivityUtil;
import app.util.Md5Util;
import app.util.ProxyUtil;
import app.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManagerPlan {
    private OkHttpClient mOkHttp;
    private Retrofit mRetrofit;
    /**
     * Both timeouts are in milliseconds and are applied only when a user property is present.
     */
    private static int DEFAULT_TIME_OUT = 5 * 1000;
    private static int DEFAULT_READ_TIME_OUT = 5 * 1000;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;

    private HttpManagerPlan() {
        MeltezoGsonConverterFactory factory = MeltezoGsonConverterFactory.create();
        initOkHttp(factory);
        initRetrofit(factory);
    }


    public static HttpManagerPlan getInstance() {
        return HttpManagerPlan.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final HttpManagerPlan INSTANCE = new HttpManagerPlan();

        private SingletonHolder() {
        }
    }

    private void initOkHttp(MeltezoGsonConverterFactory factory) {
        AdLogger.info("adSdk getAd :" + DEFAULT_TIME_OUT);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        // Logged lines are URL-decoded. A malformed escape makes decode throw
        // IllegalArgumentException, and then the raw line is logged with the error text.
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            //拦截的msg信息可以用这个方法打印出来(根据啊答应出来的信息查看接口返回的相关内容)
            try {
                Log.d("httpmsg- ", URLDecoder.decode(message, "utf-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
                Log.d("httpmsg- ", message + e.getMessage());
            }
        });
        // Bodies are logged only when DebugFlags.enabled is set; otherwise the interceptor logs
        // nothing.
        mHttpLoggingInterceptor.setLevel(DebugFlags.enabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        okBuilder.addInterceptor(mHttpLoggingInterceptor);
        // Without a user property the client has only the logging interceptor, with no identity
        // headers, no custom interceptor and no explicit timeouts, so OkHttp's defaults apply.
        if (userProperty == null) {
            mOkHttp = okBuilder.build();
            return;
        }

        // API levels above 29 use the OAID and older ones the IMEI; if the chosen value is empty,
        // the stored device_id is used.
        String deviceId = Build.VERSION.SDK_INT > 29 ? userProperty.getOaid() : userProperty.getImei();
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = userProperty.getDevice_id();
        }

        // The signature is the MD5 of the plain concatenation. For example, deviceId d1, app
        // version 2.0, user u9 and SDK version 3.1 give the input d12.0u93.1. A null part is
        // concatenated as the text null.
        String md5 = deviceId + AdSdkManager.getInstance().getAppVersion() + userProperty.getUserid() + AdSdkManager.getInstance().getSdkVersion();
        String adSign = Md5Util.md5(md5);


        HttpCommonInterceptor commonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams("deviceId", deviceId)
                .addHeaderParams("android_id", userProperty.getAndroidId())
                .addHeaderParams("oaid", userProperty.getOaid())
                .addHeaderParams("mac", userProperty.getMac_Address())
                .addHeaderParams("brand", Build.BRAND)
                .addHeaderParams("gps", "0,0")
                .addHeaderParams("appVersion", ActivityUtil.getVersionName(AdSdkManager.getInstance().getApplication()))
                .addHeaderParams("os", "android")
                .addHeaderParams("channel", userProperty.getActiveChannel())
                .addHeaderParams("romVersion", Build.VERSION.RELEASE)
                .addHeaderParams("osVersion", Build.VERSION.SDK_INT)
                .addHeaderParams("appId", userProperty.getAppid())
                .addHeaderParams("userId", userProperty.getUserid())
                .addHeaderParams("sdkVersion", AdSdkManager.getInstance().getSdkVersion())
                .addHeaderParams("appVersion", AdSdkManager.getInstance().getAppVersion())
                .addHeaderParams("useProxy", String.valueOf(ProxyUtil.isProxyEnabled(AdSdkManager.getInstance().getApplication())))
                .addHeaderParams("adSign", adSign)
                .build();
        // Application interceptors run in the order added, so the logging interceptor, added
        // first, sees each request before the custom and common interceptors change it.
        okBuilder.retryOnConnectionFailure(true)
                .addInterceptor(factory.getCustomIntercepter())
                .addInterceptor(commonInterceptor).connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS);
        mOkHttp = okBuilder.build();
    }


    /**
     * Uses the client built in initOkHttp, so this must run after it; the base URL comes from
     * AdUrlConfig.
     */
    private void initRetrofit(MeltezoGsonConverterFactory factory) {

        Retrofit.Builder retrofit = new Retrofit.Builder().client(mOkHttp)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(factory)
                .baseUrl(AdUrlConfig.getAdUrlHost());
        mRetrofit = retrofit.build();
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
