/*
 * Builds one shared Retrofit client for bidding requests. Its OkHttp client attaches device and
 * app identity headers and takes its timeouts from the bidding config. The private constructor
 * runs initOkHttp and then initRetrofit with the same converter factory, because Retrofit is built
 * around the mOkHttp that the first call produced. SingletonHolder makes this happen once, on the
 * first getInstance call. When no user property exists, the client gets only the logging
 * interceptor and keeps OkHttp's own default timeouts.
 */
package com.meltezo.adv2.loader.bid;

import android.os.Build;
import android.util.Log;

import app.config.AppDebug;
import app.log3.DebugFlags;
import app.util.ActivityUtil;
import app.util.Md5Util;
import app.util.ProxyUtil;
import app.util.StringUtil;

import ad.sdk.AdSdkManager;
import common.AdUrlConfig;
import ad.util.AdLogger;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.HttpCommonInterceptor;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;
import com.meltezo.adv2.model.cache.bidding.NullOnEmptyConverterFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求  这里支持动态Header
 */
public class HttpManagerShort {
    /**
     * These are in milliseconds. Both are overwritten with biddingTimeout before the builder uses
     * them, so 1000 never reaches the client built here.
     */
    private static int DEFAULT_READ_TIME_OUT = 1000;
    private static int DEFAULT_TIME_OUT = 1000;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private OkHttpClient mOkHttp;
    private Retrofit mRetrofit;

    private HttpManagerShort() {
        // One factory serves both clients: its custom interceptor goes into OkHttp, and it also
        // converts Retrofit responses.
        MeltezoGsonConverterFactory factory = MeltezoGsonConverterFactory.create();
        initOkHttp(factory);
        initRetrofit(factory);
    }

    public static HttpManagerShort getInstance() {
        return SingletonHolder.getInstance();
    }

    // 静态内部类
    public static class SingletonHolder {
        /**
         * Class initialisation of the holder creates this instance lazily and without locking. An
         * exception from the constructor surfaces as an ExceptionInInitializerError.
         */
        private static final HttpManagerShort INSTANCE = new HttpManagerShort();

        private SingletonHolder() {}

        public static HttpManagerShort getInstance() {
            return INSTANCE;
        }
    }

    private void initOkHttp(MeltezoGsonConverterFactory factory) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // This is read once, so header values stay fixed for the life of the client and later
        // user-property changes never reach requests.
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();

        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    // Decoding turns percent escapes and '+' into readable text. A malformed
                    // escape such as a lone '%' throws IllegalArgumentException, and the raw
                    // message is logged instead.
                    String httpMsg = URLDecoder.decode(message, "utf-8");
                    Log.d("httpmsg- ", httpMsg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.d("httpmsg- ", message + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.d("httpmsg- ", message);
                }
            }
        });
        mHttpLoggingInterceptor.setLevel(DebugFlags.enabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Added before the header interceptors, so the logged request is the one before deviceId,
        // adSign and the rest are attached. Bodies are logged only when DebugFlags.enabled is set.
        builder.addInterceptor(mHttpLoggingInterceptor);
        // Without a user property the client skips both header interceptors and the bidding
        // timeouts.
        if (userProperty == null)
        {
            //没有用户属性
            mOkHttp = builder.build();
            return;
        }

        String deviceId = "";
        int sdkVer = Build.VERSION.SDK_INT;
        // Above API 29 (for example SDK_INT 30) the OAID is used, and 29 and below use the IMEI.
        // Either falls back to device_id when empty.
        if(sdkVer > 29){
            deviceId = userProperty.getOaid();
        }
        else {
            deviceId = userProperty.getImei();
        }

        if(StringUtil.isEmpty(deviceId))
        {
            //取不到时使用 device_id
            deviceId = userProperty.getDevice_id();
        }

        // adSign is the MD5 of deviceId, app version, user id and SDK version, concatenated in
        // that order with no separators. Changing the order or any value changes the header.
        String rf = deviceId + AdSdkManager.getInstance().getAppVersion() + userProperty.getUserid()+ AdSdkManager.getInstance().getSdkVersion();
        String sign = Md5Util.md5(rf);

        // gps is always sent as "0,0". appVersion is added twice, first as the package version
        // name and then from AdSdkManager, so which value is sent depends on
        // HttpCommonInterceptor.Builder.
        HttpCommonInterceptor httpCommonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams("deviceId", deviceId)
                .addHeaderParams("android_id", userProperty.getAndroidId())
                .addHeaderParams("oaid", userProperty.getOaid())
                .addHeaderParams("mac", userProperty.getMac_Address())
                .addHeaderParams("brand", Build.BRAND)
                .addHeaderParams("gps", "0,0")
                .addHeaderParams("appVersion", ActivityUtil.getVersionName(AdSdkManager.getInstance().getApplication()))

                .addHeaderParams("os", "android")
                //channel 用户活动的渠道
                .addHeaderParams("channel", userProperty.getActiveChannel())
                .addHeaderParams("romVersion", Build.VERSION.RELEASE)
                .addHeaderParams("osVersion", sdkVer)
                .addHeaderParams("appId", userProperty.getAppid())
                //userid 用户的唯一标识
                .addHeaderParams("userId", userProperty.getUserid())
                .addHeaderParams("sdkVersion", AdSdkManager.getInstance().getSdkVersion())
                .addHeaderParams("appVersion", AdSdkManager.getInstance().getAppVersion())
                .addHeaderParams("useProxy", "" + ProxyUtil.isProxyEnabled(AdSdkManager.getInstance().getApplication()))
                .addHeaderParams("adSign", sign)
                .addHeaderParams("model", Build.MODEL)
                .addHeaderParams("product", AppDebug.productName)
                //添加到header中的参数
                .build();

        // biddingTimeout is treated as milliseconds, and write uses the read value. For example,
        // biddingTimeout 800 limits connect, write and read to 800 ms each.
        DEFAULT_TIME_OUT = AdConfigData.getInstance().getConfig().biddingTimeout;
        DEFAULT_READ_TIME_OUT = AdConfigData.getInstance().getConfig().biddingTimeout;

        AdLogger.debug("adSdk bidtimerout :" + DEFAULT_TIME_OUT);
        builder.retryOnConnectionFailure(true)
                .addInterceptor(factory.getCustomIntercepter())  //自定义的拦截器
                .addInterceptor(httpCommonInterceptor)
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS);
        mOkHttp = builder.build();

    }

    /**
     * Retrofit asks converter factories in the order they are added, so
     * NullOnEmptyConverterFactory sees each response before the Gson factory. The base URL is read
     * once, here.
     */
    private void initRetrofit(MeltezoGsonConverterFactory factory) {

        mRetrofit = new Retrofit.Builder()

                .client(mOkHttp)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())//<--返回值为空字符串时
                .addConverterFactory(factory)//自定义的Gson转换器
                .baseUrl(AdUrlConfig.getBpApiHost())
                .build();
    }

    /**
     * Every service interface created here shares this one client, with its headers and timeouts.
     */
    public <T> T create(Class<T> service) {

        return mRetrofit.create(service);
    }

}
