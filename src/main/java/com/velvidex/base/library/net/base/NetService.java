package com.velvidex.base.library.net.base;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's requests: a GET or POST to a full URL, answered with the raw response body.
 */
public interface NetService {

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    @POST
    Observable<String> post(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
