package app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//响应头
public final class CacheControlInterceptor implements Interceptor {

  /**
   * Seconds of caching for the next response only; 0 means no-cache.
   */
  public int maxAge;

  public static CacheControlInterceptor instance;

  public static CacheControlInterceptor getInstance() {
    if (instance == null) {
      synchronized (CacheControlInterceptor.class) {
        if (instance == null) {
          instance = new CacheControlInterceptor();
        }
      }
    }
    return instance;
  }

  @Override
  public final Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    Request.Builder builder = request.newBuilder();

    Response response = chain.proceed(builder.build());

    int age;
    // The read and the reset happen under one lock, so only one response gets the value: maxAge 60
    // gives "max-age=60" once, then "no-cache".
    synchronized (this) {
      age = maxAge;
      maxAge = 0;
    }
    if (age != 0) {
      Response newResponse = response.newBuilder()
          .header("Cache-Control", "public, max-age=" + age)
          .removeHeader("Pragma")
          .build();
      return newResponse;
    }

    return response.newBuilder()
            .header("Cache-Control", "no-cache")
            .removeHeader("Pragma")
            .build();
  }

}
