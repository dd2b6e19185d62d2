/*
 * Retrofit converter factory that passes every response body, whatever its declared type, to the
 * Gson from JsonParser2 and parses it directly into that type. It offers no request-body
 * converter, so Retrofit looks to other factories for those.
 */
package com.meltezo.adv2.loader.convert;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import json.JsonParser2;
import okhttp3.Interceptor;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns the ad server's JSON replies into the service's result types with the project's Gson; its
 * interceptor asks the server for JSON.
 */
public final class MeltezoGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private MeltezoGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MeltezoGsonConverterFactory create() {
        return new MeltezoGsonConverterFactory(JsonParser2.getGson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                return gson.fromJson(body.charStream(), type);
            } finally {
                // Closing in finally releases the body even when Gson throws on malformed JSON.
                body.close();
            }
        };
    }

    public Interceptor getCustomIntercepter() {
        // header() replaces any Accept value the request already has instead of adding a second
        // one.
        return chain -> chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
