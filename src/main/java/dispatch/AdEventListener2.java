/*
 * Callback contract for ad events, failures and shows. getLooper lets an implementation pick the
 * thread on which AdEventDispatcher delivers these calls, or return null to use the caller's
 * thread.
 */
package dispatch;

import android.os.Looper;

import ad.sdk.config.ExposureJson;

public interface AdEventListener2 {
    Looper getLooper();

    void onAdEvent(int eventCode, String adSlot, String message, com.tanx.exposer.achieve.for__2 ad, ExposureJson sdkConfig);

    void onAdFail(int errorType, String adSlot, String errorMsg, com.tanx.exposer.achieve.for__2 ad, ExposureJson sdkConfig);

    void onAdShow(com.tanx.exposer.achieve.for__2 ad, String adSlot, ExposureJson sdkConfig);
}
