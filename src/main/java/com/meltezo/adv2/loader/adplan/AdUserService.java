/*
 * Keeps the latest ad-policy response in a process-wide singleton and decides when to fetch it
 * again. The public check runs the staleness test, which may call reloadAdRsp. That method passes
 * a callback to requestAdUser, whose observer converts the gateway response. On success the
 * observer sets the exposure flag in AdSdkManager, and then the callback stores the response, its
 * time and the server ip. The exposure answer is always read from AdSdkManager, not from the
 * cached object.
 */
package com.meltezo.adv2.loader.adplan;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.google.gson.Gson;

import ad.util.AdLogger;
import json.JsonParser2;
import ad.sdk.AdSdkManager;
import app.util.DesUtil;

/**
 * @Description ：广告投放政策
 */
public class AdUserService {

    private AdUserService() {

    }

    /**
     * Lazy holder: the instance is built when this class is first initialized, which the JVM does
     * once under a lock, so the first getInstance call creates it without explicit
     * synchronization.
     */
    public static final class InstanceHolder {
        private static final AdUserService instance = new AdUserService();

        private InstanceHolder() {
        }
    }

    public static AdUserService getInstance() {
        return InstanceHolder.instance;
    }

    // 网路加载到的数据 缓存起来
    private AdUserRsp adUserRsp;

    //上次更新时间
    private long lastUdpTime;

    /**
     * Subscribes to the gateway Observable and routes its outcome into callBack. A response that
     * converts to null, including any code other than 1 or 2, is reported as the failure user
     * null.
     */
    private void requestAdUser(String posId, String playVersion, AdCallBack<AdUserRsp> callBack) {
        ResponseObserver<BaseResponse> observer = new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse res) {
                AdLogger.info("adSdk **** getAdUser：code:" + res.code + ",message" + res.message);
                AdUserRsp entity = convertURsp(res);
                if (entity == null) {
                    callBack.onAdFail("user null");
                    return;
                }
                // The exposure flag is updated on every successful conversion, before callBack
                // sees the entity.
                AdSdkManager.getInstance().setCanExposure(entity.canExposure);
                AdLogger.info("adSdk ****getAdUser成功 entity：" + JsonParser2.toJson(entity));
                callBack.onAdLoad(entity);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                AdLogger.info("adSdk **** 激励视频策略请求失败：" + e.getMessage());
                String msg = e.getMessage();
                AdLogger.info("adSdk **** 激励视频广告策略接口请求失败");
                callBack.onAdFail("广告策略接口请求失败:" + msg);
            }

        };
        ApiGetAdService.getInstance().getUser(posId, playVersion).subscribe(observer);

    }




    /**
     * Code 1 carries a JSON object, which is serialized back to a string and parsed. Code 2
     * carries a hex string that DesUtil decrypts before parsing. Decrypt or parse errors are
     * logged and leave the result null.
     */
    private AdUserRsp convertURsp(BaseResponse response) {
        AdUserRsp entity = null;
        if (response.code == 1) {
            try {
                String origin = new Gson().toJson(response.result);
                entity = JsonParser2.getGson().fromJson(origin, AdUserRsp.class);
            } catch (Exception e) {
                AdLogger.info("adSdk **** SdkAdLoader failed error:" + e.getMessage());
            }
        } else if (response.code == 2) {
            // 密文结果，先解密再解析
            try {
                String ld = DesUtil.decryptHexString(String.valueOf(response.result));
                entity = JsonParser2.getGson().fromJson(ld, AdUserRsp.class);
            } catch (Exception e) {
                AdLogger.info("adSdk **** SdkAdLoader failed error:" + e.getMessage());
            }
        }

        return entity;
    }

    /**
     * 获取是否可曝光，判空和超时全部在这里处理。会自动重新加载数据。
     */
    public static boolean getIsExposureAndCheckReloadable(int posId) {
        // Starting a reload does not delay the return, so the flag read next is the value
        // AdSdkManager already holds unless the new response has been handled by then.
        reloadAdRspIfNeeded(posId);
        return AdSdkManager.getInstance().getCanExposure();

    }


    /**
     * 缓存为空或已超时则重新请求
     */
    private static void reloadAdRspIfNeeded(int posId) {

        String odlId = String.valueOf(posId);
        // Only onAdLoad in reloadAdRsp assigns the cache, so each call starts a request until one
        // load succeeds.
        if (getInstance().adUserRsp == null) {
            getInstance().reloadAdRsp(odlId);
        } else {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - getInstance().lastUdpTime;
            long exposureTime = AdConfigData.getInstance().getConfig().adUserTOut;
            if (AdSdkManager.getInstance().getCanExposure()) {
                if (time > exposureTime) {
                    getInstance().reloadAdRsp(odlId);
                }

            } else {
                // While exposure is denied, the cache expires after a fixed 3000 ms instead of
                // adUserTOut. With lastUdpTime 10000 and now 13500, time is 3500, which exceeds
                // 3000 and triggers a reload.
                exposureTime = 3000;
                if (time > exposureTime) {
                    getInstance().reloadAdRsp(odlId);
                }

            }
        }

    }

    private void sendEMsg(String msg, Long params) {
    }

    /**
     * 刷新广告策略
     */
    public void reloadAdRsp(String posId) {
        // The timestamp is taken when the response arrives, not when the request started. Failures
        // change neither the cache nor the time.
        AdCallBack<AdUserRsp> callBack = new AdCallBack<AdUserRsp>() {
            @Override
            public void onAdLoad(AdUserRsp adsBean) {
                AdConfigData.getInstance().getConfig().ip = adsBean.ip;
                //保存用户设置
                getInstance().adUserRsp = adsBean;
                //保存每次更新的时间
                getInstance().lastUdpTime = System.currentTimeMillis();
                if (adsBean.needRefreshConfig) {
                    //后台配置变更，需要刷新配置
                    AdVersionService.reloadVersion(false);
                }
            }

            @Override
            public void onAdFail(String msg) {
                AdLogger.info("adSdk 请求adUser failed " + msg);
            }
        };
        String version = AdConfigData.getInstance().getConfig().playVersion;
        requestAdUser(posId, version, callBack);
    }


}
