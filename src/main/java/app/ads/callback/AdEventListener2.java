/*
 * Callback contract through which an ad view asks its host for bitmaps and reports load, error,
 * exposure and close events with string-valued parameter maps. It also passes touch events and
 * view binding to the host, and asks the host to load or play sounds, register sensors, vibrate
 * and report or record events.
 */
package app.ads.callback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * Declares every AdViewListener method with the same signature, plus hooks for creating views and
 * bitmaps, touch-down, sounds, sensors, intents and vibration. It does not extend
 * AdViewListener.
 */
public interface AdEventListener2 {
    /**
     * Asks the host for a bitmap described by a type, a ratio and a radius.
     */
    AdBitmapInfo requestBitmapInfo(String type, float ratio, int radius);

    /**
     * Asks the host to create bitmap info with the given width, height and Bitmap.Config.
     */
    AdBitmapInfo createBitmapInfo(int width, int height, Bitmap.Config argb8888);
    //广告加载成功
    void onAdLoaded(String type, int width, int height, int eventType, Map<String, String> params);
    //广告关闭
    void onAdClosed();
    //广告显示
    void onAdShown();
    //广告错误
    void onAdError(String errorType, int width, int height, int eventType, Map<String, String> params);
    //广告曝光
    void onAdExposed(String type, int width, int height, int eventType, Map<String, String> params);

    /**
     * Passes request details to the host, with several sizes or fallback values at once in the
     * array parameters.
     */
    void onAdRequestDetails(String name, String[] requesSize, String template, String[] targetSize, String format, String mediaId, String[] fallback, String[] allSizes);

    //注册传感器
    void registerSensor(String sensorName, String[] names);

    void onIntentResult(Intent intent);

    //点击或者滑动
    void onTouchGesture(MotionEvent down, MotionEvent up, float x1, float y1);

    void playSound(String path, float volume, boolean loop, boolean keepPrevious);

    void onTouchDown(MotionEvent event, int pointerId, int index);

    void onTouchMove(MotionEvent event, int pointerId, int index);

    void onTouchUp(MotionEvent event, int pointerId, int index);

    void onViewBound(View view, Map<String, String> param);
    void loadSound(String path);
    //复位
    void reset();
    void vibrate(long ms);

    void release();

    /**
     * Reports an event with a count, while recordValue below records a single string value
     * instead.
     */
    void reportEvent(String type, int pid, int counts, Map<String, String> data);

    void recordValue(String type, int pid, String data);
}
