/*
 * Copies the SDK's current user properties into a new DeviceInfo, sets os to "android" and turns
 * the user id into a string by concatenation, then hands the result and the caller's callback to
 * DispenseClient.requestGuiDsp.
 */
package app.ad.debug;

import app.util3.DeviceInfo;

import com.meltezo.adv2.hit.UserProperty;

import ad.sdk.AdSdkManager;

import callback.AdLoadCallback;

import app.adsdk.DispenseClient;

public abstract class UserInfoUploader {
    public static void uploadUserProperties(AdLoadCallback listener) {
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAndroidId(userProperty.getAndroidId());
        deviceInfo.setOaid(userProperty.getOaid());
        deviceInfo.setOs("android");
        deviceInfo.setProduct(userProperty.getProduct());
        deviceInfo.setUserId(userProperty.getUserid() + "");
        deviceInfo.setPkgChannel(userProperty.getActiveChannel());
        DispenseClient.getInstance().requestGuiDsp(deviceInfo, listener);
    }
}
