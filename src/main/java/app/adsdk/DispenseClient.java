/*
 * Keeps request-header values in one shared instance and calls the guiDsp dispense endpoint with
 * them. updateParams stores the values, getHeaderMap turns the non-empty ones into HTTP headers,
 * and requestGuiDsp builds a GET URL from DeviceInfo, sends it through SdkAdApiService and hands
 * the result to an AdLoadCallback. startTime records when the instance was constructed and is read
 * by AdHitReporter for app_loading.
 */
package app.adsdk;

import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.bid.HttpManagerShort;

import ad.sdk.AdSdkManager;
import callback.AdLoadCallback;
import ad.util.AdLogger;
import common.AdUrlConfig;
import app.util3.DeviceInfo;
import json.JsonParser2;
import app.util.StringUtil;
import app.util.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存请求头参数并请求 guiDsp 分发接口的单例。
 */
public class DispenseClient {
    /**
     * Set once when the singleton is constructed, which the holder defers until InstanceHolder is
     * first accessed.
     */
    public final long startTime = System.currentTimeMillis();
    public String oaid;
    public String androidId;
    public String channel;
    public String accessKey;
    public String appVersion;
    public String osVersion;
    public int appId;
    public String brand;
    public String userAgent;
    public String extraInfo;
    public String token;

    /**
     * Asks HttpManagerShort for a SdkAdApiService on each request.
     */
    private SdkAdApiService getService() {
        return HttpManagerShort.getInstance().create(SdkAdApiService.class);
    }

    /**
     * Always reads the shared instance, never this. Values StringUtil reports as empty are left
     * out rather than sent blank. os and content-type are always sent.
     */
    private Map<String, String> getHeaderMap() {
        // A fresh map on each call, so headers reflect the field values at request time.
        Map<String, String> headerMap = new HashMap<>();
        if (StringUtil.isNotEmpty(getInstance().accessKey)) {
            headerMap.put("accesskey", getInstance().accessKey);
        }
        if (StringUtil.isNotEmpty(getInstance().appVersion)) {
            headerMap.put("appversion", getInstance().appVersion);
        }
        headerMap.put("os", "android");
        if (StringUtil.isNotEmpty(getInstance().channel)) {
            headerMap.put("channel", getInstance().channel);
        }
        if (StringUtil.isNotEmpty(getInstance().osVersion)) {
            headerMap.put("osversion", getInstance().osVersion);
        }
        // appid is included only when positive, written as its decimal string.
        if (getInstance().appId > 0) {
            headerMap.put("appid", "" + getInstance().appId);
        }
        // sdkversion comes from AdSdkManager, not from this client's fields.
        if (StringUtil.isNotEmpty(AdSdkManager.getInstance().getSdkVersion())) {
            headerMap.put("sdkversion", AdSdkManager.getInstance().getSdkVersion());
        }
        if (StringUtil.isNotEmpty(getInstance().androidId)) {
            headerMap.put("android_id", getInstance().androidId);
        }

        if (StringUtil.isNotEmpty(getInstance().brand)) {
            headerMap.put("brand", getInstance().brand);
        }

        if (StringUtil.isNotEmpty(getInstance().oaid)) {
            headerMap.put("oaid", getInstance().oaid);
        }
        if (StringUtil.isNotEmpty(getInstance().userAgent)) {
            headerMap.put("user-agent", getInstance().userAgent);
        }

        headerMap.put("content-type", "application/x-www-form-urlencoded");
        return headerMap;
    }

    public void updateParams(String token, String channel, String accessKey, String appVersion, String osVersion,
                             int appId, String oaid, String androidId, String brand, String userAgent,
                             String extraInfo) {
        // Writes into the shared instance whatever object it is called on, so every caller sees
        // the new values; each field is overwritten, with null too.
        DispenseClient instance = getInstance();
        instance.token = token;
        instance.oaid = oaid;
        instance.androidId = androidId;
        instance.channel = channel;
        instance.accessKey = accessKey;
        instance.appVersion = appVersion;
        instance.osVersion = osVersion;
        instance.appId = appId;
        instance.brand = brand;
        instance.userAgent = userAgent;
        instance.extraInfo = extraInfo;
    }

    public long getStartTime() {
        return startTime;
    }


    /**
     * eventType is always 0 and queryStr always adGuidDs; the DeviceInfo values are concatenated
     * as they are into the query string.
     */
    public void requestGuiDsp(DeviceInfo deviceInfo, final AdLoadCallback callback) {
        AdLogger.log("adSdk guiyDsp " + JsonParser2.toJson(deviceInfo));
        Map<String, String> headerMap = getHeaderMap();
        String url = AdUrlConfig.getGuiYinHost() + "dispense/user/event/guiDsp?" +
                "androidId=" + deviceInfo.getAndroidId() +
                "&eventType=" + 0 +
                "&oaid=" + deviceInfo.getOaid() +
                "&os=android" +
                "&pkgChannel=" + deviceInfo.getPkgChannel() +
                "&product=" + deviceInfo.getProduct() +
                "&userId=" + deviceInfo.getUserId() +
                "&queryStr=" + "adGuidDs";
        // The anonymous ResponseObserver routes onSuccess to handleResponse; a transport error
        // goes to onFailure, and both failure paths end in callback.onFailed.
        getService().getRequest(url, headerMap).compose(RxSchedulers.ioMainTransformer()).subscribe(new ResponseObserver(null) {
            public void handleResponse(HashMap o) {
                AdLogger.log("adSdk 调用受限区成功 " + JsonParser2.toJson(o));
                // status is cast to Double and compared with 200.0; on a match the data value is
                // passed on as a String, otherwise the message value goes to onFailed.
                if (((Double) o.get("status")).equals(200.0)) {
                    String data = (String) o.get("data");
                    callback.onSuccess(data);
                } else {
                    callback.onFailed((String) o.get("message"));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                AdLogger.log("adSdk 调用受限区失败 " + e.getMessage());
                callback.onFailed(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((HashMap) o);
            }
        });
    }


    public static DispenseClient getInstance() {
        return DispenseClient.InstanceHolder.getInstance();
    }

    /**
     * Holder whose static instance is created when the class is first initialized, which the JVM
     * does lazily and only once.
     */
    public abstract static class InstanceHolder {

        public final static DispenseClient instance = new DispenseClient();

        public static DispenseClient getInstance() {
            return instance;
        }
    }
}
