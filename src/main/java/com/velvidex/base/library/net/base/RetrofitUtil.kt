package com.velvidex.base.library.net.base

import com.velvidex.base.business.base.net.request.NetHost
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The app server's Retrofit: bodies come back as plain strings (ResponseParser reads them) through
 * RxJava2 Observables. Every request names its full URL, so the base URL is only Retrofit's default.
 */
class RetrofitUtil private constructor() {

    companion object {
        val mInstance: RetrofitUtil by lazy { RetrofitUtil() }
    }

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(NetHost.hostSAPI() + "/")
        .client(OkHttpClient())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}
