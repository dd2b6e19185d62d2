/*
 * OkHttp interceptor that adds fixed query parameters and headers to every request passing through
 * it. The Builder fills the two maps through the static accessors. build() returns the same
 * instance the Builder holds, so Builder calls made afterwards still change that interceptor.
 * After applying the headers, intercept also rewrites useProxy and adSign in the header map, so
 * those rewritten values take effect from the next request on.
 */
package com.meltezo.adv2.loader;

import android.util.Log;

import app.util.Md5Util;
import app.util.ProxyUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ad.sdk.AdSdkManager;

public class HttpCommonInterceptor implements Interceptor {
    private Map<String, String> mBodyParamsMap;
    private Map<String, String> mHeaderParamsMap;

    public HttpCommonInterceptor() {
        mHeaderParamsMap = new HashMap<>();
        mBodyParamsMap = new HashMap<>();
    }

    public static class Builder {
        HttpCommonInterceptor mHttpCommonInterceptor;

        public Builder() {
            mHttpCommonInterceptor = new HttpCommonInterceptor();
        }

        public Builder addHeaderParams(String key, String value) {
            getHeaderParamsMap(mHttpCommonInterceptor).put(key, value);
            return this;
        }

        /**
         * The numeric overloads convert with String.valueOf, for example 5 becomes "5".
         */
        public Builder addHeaderParams(String key, int value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, float value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, long value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, double value) {
            return addHeaderParams(key, String.valueOf(value));
        }


        public Builder addBodyParams(String key, String value) {
            getBodyParamsMap(mHttpCommonInterceptor).put(key, value);
            return this;
        }

        public HttpCommonInterceptor build() {
            return mHttpCommonInterceptor;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Log.d("HttpCommonInterceptor", "add common params");
        Request originRequest = chain.request();

        Request request;
        // The URL is rebuilt with its own scheme and host, and the body map entries are then
        // appended as query parameters, not written into the body.
        HttpUrl.Builder builder = originRequest.url()
                .newBuilder()
                .scheme(originRequest.url().scheme())
                .host(originRequest.url().host());
        if (mBodyParamsMap.size() > 0) {
            //添加请求参数
            for (Map.Entry<String, String> entry : mBodyParamsMap.entrySet()) {
                // addQueryParameter appends, so a name already present in the URL is sent twice.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        Request.Builder headerBuilder = originRequest.newBuilder();
        // The original method and body are kept; only the URL and headers change.
        headerBuilder.method(originRequest.method(), originRequest.body())
                .url(builder.build());

        if (mHeaderParamsMap.size() > 0) {
            //添加请求头信息
            for (Map.Entry<String, String> entry : mHeaderParamsMap.entrySet()) {
                // A value the device does not have (e.g. no OAID) is left out: OkHttp refuses null.
                if (entry.getValue() != null) {
                    // header() replaces any existing header with the same name on this request.
                    headerBuilder.header(entry.getKey(), entry.getValue());
                }
            }
        }

        // These updates happen after headerBuilder was filled, so this request still carries the
        // earlier useProxy and adSign, and the new values go out with the next request.
        if(mHeaderParamsMap != null){
            mHeaderParamsMap.put("useProxy", String.valueOf(ProxyUtil.isProxyEnabled(AdSdkManager.getInstance().getApplication())));
            // String concatenation turns a missing key into the text "null" inside the hashed
            // input.
            String adSign = Md5Util.md5(
                    mHeaderParamsMap.get("deviceId") +
                            mHeaderParamsMap.get("appVersion") +
                            mHeaderParamsMap.get("userId") +
                            mHeaderParamsMap.get("sdkVersion")
                    );
            mHeaderParamsMap.put("adSign", adSign);
        }

        request = headerBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Returns the live map, untyped, so callers can modify the interceptor's state directly.
     */
    public static Map getHeaderParamsMap(HttpCommonInterceptor interceptor) {
        return interceptor.mHeaderParamsMap;
    }

    public static Map getBodyParamsMap(HttpCommonInterceptor interceptor) {
        return interceptor.mBodyParamsMap;
    }
}
