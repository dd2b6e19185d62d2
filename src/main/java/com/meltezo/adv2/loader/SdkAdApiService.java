/*
 * Retrofit interface whose calls return RxJava Observables. Each POST sends the map as form fields
 * to the absolute URL passed in, and the reply body is turned into the declared return type by the
 * converter that the Retrofit instance holds.
 */
package com.meltezo.adv2.loader;

import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;
import com.meltezo.adv2.model.task.HttpGlobalParamsBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The ad server's calls: each posts its parameters as a form to the full URL given, with the
 * app's access key as a header.
 */
public interface SdkAdApiService {
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> getAd(@Url String url, @FieldMap Map<String, Object> params, @Header("accessKey") String accessKey);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> config(@Url String url, @FieldMap Map<String, Object> params, @Header("accessKey") String accessKey);

    /**
     * Only this call types BaseResponse, so the converter fills result as an InnerDiyLockAdConfig;
     * getAd and config leave result untyped.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<InnerDiyLockAdConfig>> diyLockAd(@Url String url, @FieldMap Map<String, Object> params, @Header("accessKey") String accessKey);

    /**
     * The reply is read directly as HttpGlobalParamsBean, without a BaseResponse wrapper.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpGlobalParamsBean> getGlobalParams(@Url String url, @FieldMap Map<String, Object> params, @Header("accessKey") String accessKey);

    /**
     * A plain GET with caller-supplied headers and no accessKey header; the body is read into a
     * raw HashMap.
     */
    @GET
    Observable<HashMap> getRequest(@Url String url, @HeaderMap Map<String, String> headers);
}
