/*
 * Callback contract for ad view events: load, error and exposure reports with object-valued
 * parameter maps, touch gestures, view binding, URL loading, event reporting, and reset or
 * release.
 */
package app.ads.callback;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface AdViewListener {
    //广告加载成功
    void onAdLoaded(String type, int width, int height, int eventType, Map<String, Object> params);
    //广告错误
    void onAdError(String errorType, int width, int height, int eventType, Map<String, Object> params);
    //广告曝光
    void onAdExposed(String type, int width, int height, int eventType, Map<String, Object> params);

    //点击或者滑动
    void onTouchGesture(MotionEvent event, MotionEvent event1, float x1, float y1);
    void onTouchUp(MotionEvent event, int pointerId, int index);

    void onTouchMove(MotionEvent event, int pointerId, int index);

    /**
     * Parameter values are Objects here, unlike the string maps in AdEventListener2.
     */
    void onViewBound(View view, Map<String, Object> param);
    /**
     * Asks the host to open the given redirect URL.
     */
    void loadUrl(String redirectUrl);

    void reportEvent(String type, int pid, int counts, Map<String, String> data);

    void recordValue(String type, int pid, String data);
    //复位
    void reset();
    void release();
}
