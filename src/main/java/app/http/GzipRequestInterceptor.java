/*
 * OkHttp interceptor that sends request bodies gzip-compressed through GzipRequestBody, keeping
 * the method and headers.
 */
package app.http;

import com.alimm.tanx.core.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class GzipRequestInterceptor implements Interceptor {

  @Override
  public final Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // Requests without a body, and requests that already declare a Content-Encoding, pass through
    // unchanged, so an encoded body is not compressed again.
    if (request.body() == null || request.header("Content-Encoding") != null) {
      return chain.proceed(request);
    }
    Request compressed;
    try {
      compressed =
          request.newBuilder()
              .method(request.method(), new GzipRequestBody(request.body()))
              .build();
    } catch (Exception e) {
      // If the compressed request cannot be built, the original uncompressed request is sent.
      LogUtils.d("GzipRequestInterceptor", "gzip error: " + e.getMessage());
      return chain.proceed(request);
    }
    return chain.proceed(compressed);
  }
}
