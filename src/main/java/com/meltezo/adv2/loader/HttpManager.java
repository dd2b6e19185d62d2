/*
 * Holds one OkHttpClient and Retrofit pair, created on the first getInstance call through a holder
 * class. The constructor reads AdSdkManager's UserProperty once, at that moment. If it is null,
 * the client gets only the logging interceptor and OkHttp's default timeouts. Otherwise it also
 * gets the converter factory's interceptor, an HttpCommonInterceptor carrying device and app
 * headers, connection retry and 20-second timeouts. Retrofit is built on that client with the
 * RxJava2 adapter, the same converter factory and the base URL from AdUrlConfig.
 */
package com.meltezo.adv2.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;

import app.util.ActivityUtil;
import app.util.Md5Util;
import app.util.ProxyUtil;
import app.util.StringUtil;

import app.config.AppDebug;

import ad.sdk.AdSdkManager;

import common.AdUrlConfig;

import ad.util.AdLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Okhttp和Retrofit管理者，初始化配置等
 */

public class HttpManager {

    /** 一般请求 超时时间 */
    private static final int DEFAULT_TIME_OUT = 20;

    private static final int DEFAULT_READ_TIME_OUT = 20;

    private OkHttpClient mOkHttp;
    private Retrofit mRetrofit;

    private HttpManager() {


        // The same factory instance provides both the interceptor added to OkHttp and the Retrofit
        // converter.
        MeltezoGsonConverterFactory factory = MeltezoGsonConverterFactory.create();
        // Must run before initRetrofit, which reads mOkHttp.
        initOkHttp(factory);// 先初始化OkHttp
        initRetrofit(factory);
    }

    /**
     * 获取单例对象
     */
    public static HttpManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * The JVM creates INSTANCE when SingletonHolder is first initialized, which happens once
         * even with concurrent callers.
         */
        private static final HttpManager INSTANCE = new HttpManager();

        public static HttpManager getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }

    /**
     * 初始化okhttp
     */
    private void initOkHttp(MeltezoGsonConverterFactory factory) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    // Log lines are URL-decoded for readability; a malformed percent sequence
                    // throws IllegalArgumentException and the raw line is logged instead.
                    AdLogger.debug("httpmsg- ", URLDecoder.decode(message,"utf-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    AdLogger.debug("httpmsg- ", message + e.getMessage());
                }

            }
        });
        // AdLogger.enabled is read only here, so changing it later does not change the logging
        // level.
        loggingInterceptor.setLevel( AdLogger.enabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE );
        httpClientBuilder.addInterceptor(loggingInterceptor);

        // Because the instance is a singleton, a client built here without common headers stays
        // that way for the life of the process.
        if (userProperty == null) {
            mOkHttp = httpClientBuilder.build();
            return;
        }

        //公共参数

        String deviceId = "";
        // Above API 29 the OAID is used, otherwise imei, and an empty result falls back to
        // device_id; for example, API 30 with no OAID ends up using device_id, which holds
        // ANDROID_ID.
        if (android.os.Build.VERSION.SDK_INT > 29) {
            deviceId = userProperty.getOaid();
        } else {
            deviceId = userProperty.getImei();
        }
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = userProperty.getDevice_id();
        }
        // Hashes deviceId, app version, user id and SDK version in the same order that
        // HttpCommonInterceptor later recomputes from its map.
        String adSign = Md5Util.md5(
                        deviceId +
                        AdSdkManager.getInstance().getAppVersion() +
                        userProperty.getUserid() +
                        AdSdkManager.getInstance().getSdkVersion()
        );

        // appVersion is added twice; the later AdSdkManager value overwrites the ActivityUtil one
        // under the same map key, and it matches the value hashed into adSign.
        HttpCommonInterceptor commonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams("deviceId" , deviceId)
                .addHeaderParams("android_id" , userProperty.getAndroidId())
                .addHeaderParams("oaid" , userProperty.getOaid())
                .addHeaderParams("mac" , userProperty.getMac_Address())
                .addHeaderParams("brand", Build.BRAND)
                .addHeaderParams("gps", "0,0")
                .addHeaderParams("appVersion", ActivityUtil.getVersionName(AdSdkManager.getInstance().getApplication()))
                .addHeaderParams("os", "android")
                .addHeaderParams("channel", userProperty.getActiveChannel())
                .addHeaderParams("romVersion", Build.VERSION.RELEASE)
                .addHeaderParams("osVersion", android.os.Build.VERSION.SDK_INT)
                .addHeaderParams("appId", userProperty.getAppid())
                .addHeaderParams("userId", userProperty.getUserid())
                .addHeaderParams("sdkVersion", AdSdkManager.getInstance().getSdkVersion())
                .addHeaderParams("appVersion", AdSdkManager.getInstance().getAppVersion())
                .addHeaderParams("useProxy", String.valueOf(ProxyUtil.isProxyEnabled(AdSdkManager.getInstance().getApplication())))
                .addHeaderParams("adSign", adSign)
                .addHeaderParams("model", Build.MODEL)
                .addHeaderParams("product", AppDebug.product)
                .build();

        //设置超时
        httpClientBuilder
                .retryOnConnectionFailure(true)

                .addInterceptor(factory.getCustomIntercepter())
                .addInterceptor(commonInterceptor)
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);

        mOkHttp = httpClientBuilder.build();
    }

    /**
     * 初始化Retrofit
     */
    private void initRetrofit(MeltezoGsonConverterFactory factory) {
        Retrofit.Builder builder = new Retrofit.Builder();
        mRetrofit = builder
                .client(mOkHttp)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 支持RxJava2
                .addConverterFactory(factory)
                .baseUrl(AdUrlConfig.getBpApiHost())
                .build();
    }

    /**
     * 应用是否可调试
     */
    public static boolean isDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit in the application flags; any exception is reported as
            // not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 创建对象服务
     */
    public <T> T create(Class<T> clazz) {
        // Returns a Retrofit proxy for the interface, backed by the shared client.
        return mRetrofit.create(clazz);
    }
}
