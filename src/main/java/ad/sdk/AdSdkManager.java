/*
 * Starts each third-party ad SDK and routes ad requests to per-network loaders, through one shared
 * instance that holds the application, ids, user property and log switch. init2 must run first:
 * the SDK init methods, createRewardNotificationChannel and setEnableLog all work from the fields
 * it fills and from PrefsHelper, which it opens. Several init methods let a non-empty id stored in
 * PrefsHelper replace the id passed in, and a stored boolean can stop the GDTAdSdk or KsAdSDK
 * start-up. The load methods shrink the config's numeric ad type to four digits and switch on it
 * to pick a loader. A type that matches no case is reported through AdCallBack.onAdFail.
 */
package ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.ITanxCoreManager;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.utils.LogStatus;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATUserDeviceInfo;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.CAdDataGdtTemplate;
import com.meltezo.adv2.model.CAdDataTTInteraction;
import com.meltezo.adv2.model.banner.CAdDataGdtBanner;
import com.meltezo.adv2.model.banner.CAdDataTTBanner;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.adv2.model.insert.CAdDataBDInsert;
import com.meltezo.adv2.model.insert.CAdDataKSInterstitical;
import com.meltezo.adv2.model.splash.CAdDataGdtSplash;
import com.meltezo.adv2.model.splash.CAdDataKsSplash;
import com.meltezo.adv2.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdVideoKsFull;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

import device.probe.AppContextHolder;
import ad.util.AdLogger;
import common.SplashCache;
import app.config.AppDebug;
import app.log3.DebugFlags;
import ad.util.PrefsHelper;
import app.report.DebugLog;
import app.ad.tt.TtAdProvider;
import app.util.ActivityUtil;
import app.util.StringUtil;

/**
 * Description: 广告sdk统一初始化类 <br>
 */
public class AdSdkManager {

    /**
     * The constructor is public, so other instances can be made, but getInstance returns the one
     * built in InstanceHolder.
     */
    public AdSdkManager() {
    }

    /**
     * Returns the final field of InstanceHolder. The JVM builds it once, when InstanceHolder is
     * first initialised.
     */
    public static AdSdkManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder-class idiom: the instance is created when this nested class is first used, not when
     * AdSdkManager itself loads.
     */
    public abstract static class InstanceHolder {
        public static final AdSdkManager instance = new AdSdkManager();

        public static AdSdkManager getInstance() {
            return instance;
        }
    }

    /**
     * Null until init2 runs. The GDTAdSdk, KsAdSDK, oppo, Taku and TTAdSdk init methods and
     * createRewardNotificationChannel read it. initVivo uses its own parameter of the same name,
     * and initTanx uses AppContextHolder.
     */
    public Application application;

    public String accessKey;
    /**
     * Stored by init2 and only exposed through getAppId. Each SDK init method takes its own string
     * id instead.
     */
    public int appId;
    /**
     * Passed as the app name to the KsAdSDK and TTAdSdk configs, so init2 must run before those
     * setters.
     */
    public String appName;
    public String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Supplies the OAID and IMEI handed to the vivo, TT and Taku SDKs. It may be null, and each of
     * those readers checks for null before use.
     */
    public UserProperty userProperty;

    /**
     * Starts true and changes only through setCanExposure. Nothing in this class reads it besides
     * its getter.
     */
    public boolean canExposure = true;

    public boolean testMode;

    public boolean getTestMode() {
        return testMode;
    }

    public boolean getCanExposure() {
        return canExposure;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    /**
     * Process-wide flags that start false. In this class they are only ever set, to true, by
     * applyColdBootFlags, and nothing here clears them.
     */
    public static boolean firstCacheFlag;
    public static boolean flagSuper;
    public static boolean firstLoadFlag;
    public static boolean insertLoadFlag;
    public static boolean splashLoadFlag;
    public static boolean flagConst;
    public static boolean videoLoadFlag;
    public static boolean flagThrow;
    public static boolean flagThrows;
    public static boolean flagClass;
    public static boolean flagDefault;
    public static boolean flagPublic;
    public static boolean flagImport;
    public static boolean flagSwitch;
    public static boolean flagCatch;

    public void setUserProperty(UserProperty userProperty) {
        // The property is stored even when null; its user id is the one the reward requests name.
        // The cold-boot flags are applied right away.
        this.userProperty = userProperty;
        AppDebug.userId = userProperty == null ? "" : String.valueOf(userProperty.getUserid());
        applyColdBootFlags(userProperty);
    }

    /**
     * Sets all fifteen static flags to true when the property reports a cold boot. A null property
     * or a warm boot leaves them untouched, so a flag that is already true stays true.
     */
    public final void applyColdBootFlags(UserProperty property) {
        if (property != null && property.isColdBoot()) {
            firstCacheFlag = true;
            flagSuper = true;
            splashLoadFlag = true;
            flagClass = true;
            flagThrow = true;
            flagConst = true;
            flagCatch = true;
            flagPublic = true;
            flagImport = true;
            firstLoadFlag = true;
            videoLoadFlag = true;
            flagSwitch = true;
            insertLoadFlag = true;
            flagThrows = true;
            flagDefault = true;
        }
    }

    /**
     * Copied into the KsAdSDK, vivo, oppo, Taku and TTAdSdk configs when they are built.
     * setEnableLog therefore only affects SDKs initialised after it is called; initTanx ignores
     * this field.
     */
    public boolean logEnabled;

    public String getAccessKey() {
        return accessKey;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Must run before the other instance methods. It stores the application they dereference and
     * opens the "adv2" store through PrefsHelper, from which the setters read their IS_OPEN_* and
     * APPID_* keys.
     */
    public void init2(Application application, String accessKey, int appId, String appName, boolean testMode) {
        this.application = application;
        this.accessKey = accessKey;
        this.appId = appId;
        this.appName = appName;
        // The version name is read from the application's package info once, here, and cached for
        // getAppVersion.
        this.appVersion = ActivityUtil.getVersionName(application);
        this.testMode = testMode;
        PrefsHelper.init(application, "adv2");
        //创建系统通知渠道
        createRewardNotificationChannel();
    }

    public void setCanExposure(boolean canExposure) {
        this.canExposure = canExposure;
    }

    /**
     * Fans one switch out to DebugFlags, AdLogger and DebugLog as well as the field, so every
     * logger used in this class follows the same value.
     */
    public void setEnableLog(boolean enable) {
        logEnabled = enable;
        DebugFlags.enabled = enable;
        AdLogger.enabled = enable;
        DebugLog.setEnabled(enable);
    }

    // 设置广点通token
    public void setGdtAppId(String tokenGdt) {
        //业务层控制下sdk初始化
        if (!PrefsHelper.getBoolean("IS_OPEN_GDT", true)) {
            // Reached only when IS_OPEN_GDT was stored as false, because the read defaults to
            // true. GDTAdSdk is then never initialised by this call.
            AdLogger.debug("允许[广点通Sdk]初始化: " + false);
            return;
        }
        //SDK初始化 若业务层有sp中已配值，采用业务层，否则采用接口值
        String appIdGdt = PrefsHelper.getString("APPID_GDT");
        // A non-empty stored APPID_GDT wins over the argument. For example, argument "A" with
        // stored "B" initialises GDTAdSdk with "B".
        if (StringUtil.isNotEmpty(appIdGdt)) {
            AdLogger.debug("上层业务赋值了广点通appId，接口值="
                    + tokenGdt + ", 使用覆写后的值="
                    + appIdGdt);
            tokenGdt = appIdGdt;
        }

        // The id is registered first without starting. start then reports back only through the
        // listener below.
        GDTAdSdk.initWithoutStart(application, tokenGdt);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                // A start failure is sent as an AdLoad hit with the exception message in extend1.
                // Success does nothing.
                HitProperty.hit("AdLoad")
                        .put("ad_action", "AdLoad")
                        .put("extend1", e.getMessage())
                        .send();
            }

            @Override
            public void onStartSuccess() {

            }
        });
        // Logs the id actually used, which may be the override rather than the argument.
        AdLogger.debug(tokenGdt + " gdt sdk version: " + SDKStatus.getSDKVersion());
    }

    // 设置快手token
    public void setKsAppId(String tokenKs) {
        //业务层控制下sdk初始化
        if (!PrefsHelper.getBoolean("IS_OPEN_KS", true)) {
            // Skipped only when IS_OPEN_KS was stored as false; the read defaults to true.
            AdLogger.debug("允许[快手sdk]初始化: " + false);
            return;
        }
        //SDK初始化 若业务层有sp中已配值，采用业务层，否则采用接口值
        String appIdKs = PrefsHelper.getString("APPID_KS");
        // A non-empty stored APPID_KS replaces the argument before the config is built.
        if (StringUtil.isNotEmpty(appIdKs)) {
            AdLogger.debug("上层业务赋值了广点通appId，接口值="
                    + tokenKs + ", 使用覆写后的值="
                    + appIdKs);
            tokenKs = appIdKs;
        }

        // KsAdSDK.start is called only from onSuccess, so the SDK starts after init succeeds. A
        // failure only logs its code and message.
        SdkConfig.Builder builder = new SdkConfig.Builder()
                .appId(tokenKs)
                .appName(appName)
                .showNotification(true).debug(logEnabled)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        AdLogger.debug("adSdk 快手广告初始化失败" + code + " msg : " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        AdLogger.debug("adSdk 快手start");
                        KsAdSDK.start();
                    }
                });
        //快手
        KsAdSDK.init(application, builder.build());
        // Logs the id actually used, which may be the override rather than the argument.
        AdLogger.debug(tokenKs + " ks sdk version: " + KsAdSDK.getSDKVersion());
    }

    //vivo
    public void initVivo(Application application, String appId) {
        // Any exception while building the config or calling init is caught and logged. The
        // cause's message is used when there is a cause, otherwise the exception's own.
        try {

            // The controller answers when the SDK asks. getImei reads userProperty at that moment,
            // so a property set after this call is still seen, while no location object is ever
            // supplied.
            VCustomController vCustomController = new VCustomController() {
                @Override
                public VLocation getLocation() {
                    return null;
                }

                @Override
                public boolean isCanUseLocation() {
                    return true;
                }

                @Override
                public String getImei() {
                    //防止上层使用时未初始化值而闪退
                    return userProperty == null ? "" : userProperty.getImei();
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return true;
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    return true;
                }
            };

            // The appId parameter becomes the media id. The application parameter, not the field,
            // is passed to init, so this works even before init2.
            VAdConfig vAdConfig = new VAdConfig.Builder()
                    .setMediaId(appId)
                    .setDebug(logEnabled)
                    .setCustomController(vCustomController)
                    .build();
            VivoAdManager.getInstance().init(application, vAdConfig,
                    new VInitCallback() {
                        @Override
                        public void suceess() {
                            AdLogger.debug("SDKInit suceess");
                        }

                        @Override
                        public void failed(VivoAdError vivoAdError) {
                            AdLogger.debug("SDKInitfailed: " + vivoAdError.toString());
                        }
                    });
        } catch (Exception e) {
            AdLogger.debug("adSdk vivo " + (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()));
        }
    }

    //oppo
    public void initOppo(String appId) {
        // Exceptions from the builder or init are caught and only their message is logged.
        try {

            InitParams initParams = new InitParams.Builder()
                    .setDebug(logEnabled) //Enable log.
                    .build();
            // Uses the application field, so init2 must already have run.
            MobAdManager.getInstance().init(application, appId, initParams, new IInitListener() {
                @Override
                public void onSuccess() {
                    AdLogger.debug("adSdk oppo IInitListener onSuccess");
                }

                @Override
                public void onFailed(String s) {
                    AdLogger.debug("adSdk oppo IInitListener onFailed" + s);
                }
            });
            AdLogger.debug(appId + " oppo sdk version: " + MobAdManager.getInstance().getSdkVerName());

        } catch (Exception e) {
            AdLogger.debug("" + e.getMessage());
        }
    }

    // taku
    public void initTaku(String appId, String appKey, List<BidConfigObj> bidConfigList) {
        //如果是自建adx, openAdxNetworkMode 初始化必须放在ATSDK.init之前
        if (bidConfigList != null && !bidConfigList.isEmpty()) {
            // Each bid entry is skipped if it is null, has a null ad type, has an ad type that
            // AdDataHelper.isTakuType rejects, or has an empty posId. Every remaining posId is
            // opened in ADX network mode.
            for (BidConfigObj bid : bidConfigList) {
                if (bid != null) {
                    if (bid.getAdType() != null) {
                        // The numeric ad type is turned into its decimal string before the check.
                        if (AdDataHelper.isTakuType(String.valueOf(bid.getAdType()))) {
                            if (!TextUtils.isEmpty(bid.getPosId())) {
                                AdLogger.debug("openAdxNetworkMode: " + bid.getPosId());
                                ATAdxSetting.getInstance().openAdxNetworkMode(bid.getPosId());
                            }
                        }
                    }
                }
            }
        }
        // The OAID is passed only when a user property exists. With null, no device info is set
        // before ATSDK.init.
        if (userProperty != null) {
            ATUserDeviceInfo deviceInfo = new ATUserDeviceInfo();
            deviceInfo.setDevOaid(userProperty.getOaid());
            ATSDK.setATUserDeviceInfo(deviceInfo);
        }

        //初始化sdk
        ATSDK.init(application, appId, appKey);

        //开启Debug模式
        ATSDK.setNetworkLogDebug(logEnabled);

        //调用start方法，在自己认为适合的位置（如闪屏页，欢迎页）
        ATSDK.start();

        // Logs the version reported by ATSDK after init and start.
        AdLogger.debug(appId + " taku sdk version: " + ATSDK.getSDKVersionName());
    }


    // 设置头条token
    public void setTtAppId(String appId) {
        //SDK初始化 若业务层有sp中已配值，采用业务层，否则采用接口值
        String appIdTt = PrefsHelper.getString("APPID_TT");
        // A non-empty stored APPID_TT replaces the API value. Unlike GDT and KS, there is no
        // IS_OPEN switch for this SDK.
        if (StringUtil.isNotEmpty(appIdTt)) {
            AdLogger.debug("上层业务赋值了头条穿山甲appId，API值="
                    + appId + ", 使用覆写后的值="
                    + appIdTt);
            appId = appIdTt;
        }
        //自定义控制器
        TTCustomController controller = new TTCustomController() {
            // Read at call time, so a user property set after init still supplies the OAID. Null
            // gives an empty string.
            @Override
            public String getDevOaid() {
                //防止上层使用时未初始化值而闪退
                return userProperty == null ? "" : userProperty.getOaid();
            }
        };
        // 回调
        TTAdSdk.Callback callback = new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdLogger.debug("adSdk **** tt init success：");
            }

            // The failure code and message are dropped; only a fixed line is logged.
            @Override
            public void fail(int code, String msg) {
                AdLogger.debug("adSdk **** tt init fail");
            }
        };

        // 配置
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(logEnabled)
                .directDownloadNetworkType(4, 3, 5, 6)
                .supportMultiProcess(false)
                .customController(controller)
                .build();

        // 初始化与启动
        TTAdSdk.init(application, config);
        // start runs right after init on the same config, and its outcome arrives through the
        // callback above.
        TTAdSdk.start(callback);
        // Logs the id actually used, which may be the override rather than the argument.
        AdLogger.debug(appId + " tt sdk version: " + TTAdSdk.getAdManager().getSDKVersion());
    }

    //天星
    //初始化
    public void initTanx(String tanxAppId, String appKey) {
        // App name, OAID and debug come from AppDebug rather than from the fields set in init2.
        // The context comes from AppContextHolder instead of the stored application.
        TanxConfig config = new TanxConfig.Builder()
                .netDebug(false)//true打印adn的请求数据(json格式)和响应数据
                .appName(AppDebug.appName) //广告主标识符(必传)
                .appId(tanxAppId) //阿里妈妈平台创建的app_id(必传)
                .appKey(appKey) //阿里妈妈平台创建的app_key(必传)
                .logStatus(LogStatus.LOG_ALL_CLOSE) //广告主的log日志是否打印
                .oaidSwitch(true)//SDK是否开启Oaid
                .idAllSwitch(true)//SDK采集ID相关信息
                .oaid(AppDebug.oaid)              //自由传入Oaid信息
                .setEnableSensor(false)
                .debug(AppDebug.debug) //Debug请求开关
                .build();
        // Success logs the version, or an empty string when getSDKManager returns null. Errors log
        // only the message.
        TanxSdk.init(AppContextHolder.getInstance().getContext(), config, new TanxInitListener() {
            @Override
            public void succ() {
                ITanxCoreManager sdkManager = TanxSdk.getSDKManager();
                String version = sdkManager == null ? "" : sdkManager.getSDKVersion();
                AdLogger.debug("[sdk]Tanx InitListener ok, version=" + version);
            }

            @Override
            public void error(int code, String msg) {
                AdLogger.error("[sdk]Tanx InitListener error:" + msg);
            }
        });
    }

    /**
     * 闪屏广告请求
     *
     * @param context     广告容器
     * @param baseAdConfig 广告请求配置
     * @param callBack    广告请求结果
     */
    public void loadSplash(Activity context, BaseAdRequestConfig baseAdConfig, AdCallBack callBack) {
        // Always counts as an SDK request, so hitReqItem is sent rather than hitReq.
        loadSplashAd(true, context, baseAdConfig, callBack);
    }

    /**
     * Records a request hit, then normalises the ad type. A type above 100000 is divided by 100,
     * and one still above 10000 by 10: 100123 becomes 1001, 10015 becomes 1001, and 1234567 goes
     * to 12345 and then to 1234.
     */
    public void loadSplashAd(boolean isSdkRequest, Activity context, BaseAdRequestConfig adConfig, AdCallBack callBack) {

        if (isSdkRequest) {
            SdkHit.hitReqItem(adConfig.getPosId(),
                    adConfig.getAdid(),
                    adConfig.getAdPage(),
                    adConfig.getAdType());
        } else {
            SdkHit.hitReq(adConfig.getPosId(),
                    adConfig.getAdid(),
                    adConfig.getAdPage(),
                    adConfig.getAdType());
        }
        int adType = adConfig.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        // Only the three splash types below are handled. Everything else fails through the
        // callback, if there is one.
        switch (adType) {
            case 1001:
                //穿山甲
                TtAdProvider.getInstance().loadSplash(adConfig, callBack);
                break;
            case 1006:
                //广点通
                new CAdDataGdtSplash(context, adConfig, callBack);
                break;
            case 1071:
                //快手
                new CAdDataKsSplash(adConfig, callBack);
                break;
            default:
                if (callBack != null) {
                    // The message carries the raw ad type from the config, not the normalised
                    // value that missed the switch.
                    callBack.onAdFail("adType:" + adConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 信息流模版广告请求
     *
     * @param context     广告容器
     * @param baseAdConfig 广告请求配置
     * @param callBack    广告请求结果
     */
    public void loadAd2(Activity context, BaseAdRequestConfig baseAdConfig, AdCallBack callBack) {
        // A null config throws before anything else, whereas a null activity is reported through
        // the callback and the method returns.
        if (baseAdConfig == null) {
            throw new NullPointerException("config can not be null");
        }
        if (context == null) {
            if (callBack != null) {
                callBack.onAdFail("request activity is null");
            }
            return;
        }
        // Same normalisation as loadSplashAd, so 10145 or 101401 both select case 1014.
        int adType = baseAdConfig.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        switch (adType) {
            case 1014:
                //穿山甲模版
                TtAdProvider.getInstance().loadTemplate(context, baseAdConfig, callBack);
                break;
            case 1057:
                //广点通模版
                new CAdDataGdtTemplate(context, baseAdConfig, callBack);
                break;
            case 1081:
                //穿山甲 interactional
                new CAdDataTTInteraction(context, baseAdConfig, callBack);
                break;
            // Both normalised types go to the same loader.
            case 1087:
            case 1187:
                //快手模版 interactional
                new CAdDataKSInterstitical(context, baseAdConfig, callBack);
                break;
            case 1067:
                //穿山甲信息流 interactional
                new CAdDataTTBanner(context, baseAdConfig, callBack);
                break;
            case 1068:
                //广点通信息流 interactional
                new CAdDataGdtBanner(context, baseAdConfig, callBack);
                break;
            case 1101://百度自渲染插屏信息流
                new CAdDataBDInsert(context, baseAdConfig, callBack);
                break;

            // Unknown types fail with the raw config value in the message.
            default:
                if (callBack != null) {
                    callBack.onAdFail("adType:" + baseAdConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 全屏视频广告请求
     *
     * @param context     广告容器
     * @param baseAdConfig 广告请求配置
     * @param callBack    广告请求结果
     */
    public void loadFullScreenVideo(Activity context, BaseAdRequestConfig baseAdConfig, AdCallBack callBack) {
        // Here context is always null, so the message ends with "null".
        if (context == null) {
            if (callBack != null) {
                callBack.onAdFail("loadFullScreenVideo activity is null " + context);
            }
            return;
        }
        SplashCache splashCache = SplashCache.getInstance();
        // The key is written only while it reads false, so it becomes true on the first
        // full-screen request and stays true.
        if (!splashCache.getBoolean("firstFullScreenAdRequestFlag")) {
            splashCache.put("firstFullScreenAdRequestFlag", Boolean.TRUE);
        }
        // Normalised as in loadSplashAd, so 10835 selects case 1083.
        int adType = baseAdConfig.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }
        switch (adType) {
            case 1019:
                //快手
                new CAdVideoKsFull(baseAdConfig, false, callBack).loadAd();
                break;
            case 1083:
                //穿山甲全屏
                new CAdDataTTFullScreenVideoInteraction(context, baseAdConfig, false, callBack).loadAd();
                break;
            case 1084:
                //  广点通全屏
                new CAdDataGDTFullScreenVideoInteraction(context, baseAdConfig, false, callBack).loadAd();
                break;
            default:
                if (callBack != null) {
                    // Reports both the normalised type that missed the switch and the raw config
                    // value.
                    callBack.onAdFail("fullscreen type:" + adType + " adType:" + baseAdConfig.getAdType() + " not found in this method");
                }
                break;
        }
    }


    /**
     * 激励视频广告请求
     *
     * @param context      广告容器
     * @param baseAdConfig 广告请求配置
     * @param callBack     广告请求结果
     */
    public void loadRewardVideo2(Activity context, BaseAdRequestConfig baseAdConfig, AdCallBack callBack) {
        // A null activity ends the request with a failure callback, before any flag is written.
        if (context == null) {
            if (callBack != null) {
                callBack.onAdFail("loadRewardVideo activity is null " + context);
            }
            return;
        }
        SplashCache splashCache = SplashCache.getInstance();
        // The flag turns true on the first reward request and is never reset here.
        if (!splashCache.getBoolean("firstAdRequestFlag")) {
            splashCache.put("firstAdRequestFlag", Boolean.TRUE);
        }
        // Reward requests skip the ad-type switch. The whole config and callback go to
        // BiddingServiceDispatcher.
        BiddingServiceDispatcher.getInstance().loadRewardVideo(context, baseAdConfig, callBack);
    }

    /**
     * 创建系统通知渠道
     */
    public void createRewardNotificationChannel() {
        // Uses the application field, so this works only after init2 has stored it, which init2
        // does just before calling here.
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = "reward";
        CharSequence name = "奖励发放";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // The channel is created only when none with id "reward" exists, so repeated calls leave
        // the existing one untouched.
        if (manager.getNotificationChannel(id) == null) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            manager.createNotificationChannel(mChannel);
        }
    }


    /**
     * 版本号
     *
     * @return 小版本
     */
    public String getSdkVersion() {
        // Returns a fixed string. It does not depend on the versions the third-party SDKs report.
        return "20.0.0.0.3.9";
    }

    /**
     * Static, so it can be called without the instance. Any exception while building or sending
     * the hit is caught and logged, so callers never see it.
     */
    public static void reportCocosError(String code, String msg) {
        try {
            HitProperty.hit("AdData")
                    .put("ad_action", "cosEr")
                    .put("extend1", code)
                    .put("extend2", msg)
                    .send();
        } catch (Exception e) {
            AdLogger.debug("cocos error 上报异常" + e.getMessage());
        }
    }
}
