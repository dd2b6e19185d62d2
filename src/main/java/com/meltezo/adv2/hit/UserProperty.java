/*
 * Gathers one snapshot of device and app attributes when the object is built, and exposes them
 * through getters that the HTTP setup reads. The Builder holds values the caller supplies, such as
 * channel, app id, user id and flags. build() stamps AdHitReporter.lastUseTime and passes the
 * Builder to the constructor, which copies those values out through the Builder's static
 * accessors. The constructor also reads SDK level, screen size, model, app version, Android ID and
 * telephony data, then installs a process-wide RxJava error handler that reports each error it
 * receives as an "AdData" hit.
 */
package com.meltezo.adv2.hit;

import app.adsdk.AdHitReporter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.util.DisplayMetrics;

import app.util.ActivityUtil;
import app.util.StringUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import device.probe.AppContextHolder;

import ad.sdk.AdSdkManager;

import ad.util.AdLogger;

import java.lang.reflect.Field;

/**
 * 用户基本数据
 */

public class UserProperty {
    private String os = "android";// 操作系统
    private String osVersion;// 操作系统版本
    private String model;//设备型号

    /**
     * Stays 0 until the Builder value is copied in, or until setAppid changes it later.
     */
    private int appid = 0; // 包标识，
    private long userid = 0;; // 用户id

    /**
     * Starts as "" so it is non-null even if the try block fails before assigning it.
     */
    private String device_id = ""; // 设备id
    private String imei;    //设备IME

    private String androidId;

    private String network_type; // 网络

    private int screen_height;// 设备高
    private int screen_width;// 设备宽

    private String activeChannel;// 渠道
    private String vestPackage; // 马甲包
    private String appVersion; // 应用版本

    private boolean anonymous;
    private boolean filterRegion;

    private String oaid; // oaid
    private String production;

    /**
     * Static, so each new instance overwrites the value that every other instance sees.
     */
    public static long initTime = 0;
    /**
     * Copied from the Builder before the identifier block because the API 28-and-below IMEI branch
     * depends on it.
     */
    public boolean isLock = false;

    private boolean isColdBoot = false;


    @SuppressLint("MissingPermission")
    public UserProperty(Builder builder) {
        initTime = System.currentTimeMillis();
        osVersion = String.valueOf(Build.VERSION.SDK_INT);

        // Runs outside the try block, so an exception here is not caught and propagates out of the
        // constructor.
        DisplayMetrics dm = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics();

        screen_height = dm.heightPixels;
        screen_width = dm.widthPixels;

        model = Build.MODEL;
        isLock = Builder.isLock(builder);

        try {
            appVersion  = ActivityUtil.getVersionName(AdSdkManager.getInstance().getApplication());

            TelephonyManager telManager = (TelephonyManager) AdSdkManager.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            androidId = Settings.Secure.getString(AdSdkManager.getInstance().getApplication().getContentResolver(),Settings.Secure.ANDROID_ID);


            // Reads the same secure setting as androidId, so the two fields hold the same value
            // unless an exception interrupts this step.
            device_id = Settings.Secure.getString(AdSdkManager.getInstance().getApplication().getContentResolver(),Settings.Secure.ANDROID_ID);
            AdLogger.debug("adSdk deviceId " + device_id);
            // anroid 10 imei 不可用
            if (Build.VERSION.SDK_INT > 28) {
                // From API 29 on, imei is filled with ANDROID_ID, so imei, androidId and device_id
                // all carry one value.
                imei = Settings.Secure.getString(AdSdkManager.getInstance().getApplication().getContentResolver(),Settings.Secure.ANDROID_ID);
            }else{
                // On API 28 and below the telephony device id is read only when isLock is false;
                // otherwise imei stays null.
                if(!isLock){
                    imei = telManager.getDeviceId();
                }
            }
            // Operator name is stored raw; getNetwork_type maps an empty value to "wifi".
            network_type = telManager.getNetworkOperatorName();
            // This inner catch handles only SecurityException; any other failure falls through to
            // the outer catch.
            try {
                CellLocation cellLocation = telManager.getCellLocation();
                if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    Class aClass = cdmaCellLocation.getClass();
                    Field mCid = aClass.getDeclaredField("mCid");
                    mCid.setAccessible(true);
                    Field mLac = aClass.getDeclaredField("mLac");
                    mLac.setAccessible(true);
                }
            } catch (SecurityException e) {
                AdLogger.debug("adSdk getCellLocation SecurityException " + e.getMessage());
            }
        }catch (Exception e){
            e.printStackTrace();
            AdLogger.error("adSdk deviceId error", e);
            // device_id is null here only if getString returned null; it is reset to "" so later
            // header building gets a non-null id.
            if(device_id == null) {
                device_id = "";
            }
        }

        // Builder values are copied after the try block, so they are set even when device probing
        // failed.
        activeChannel = Builder.getActiveChannel(builder);
        appid = Builder.getAppid(builder);
        anonymous = Builder.isAnonymous(builder);
        filterRegion = Builder.isFilterRegion(builder);
        userid = Builder.getUserid(builder);
        vestPackage = Builder.getVestPackage(builder);
        production = Builder.getProduct(builder);
        oaid = Builder.getOaid(builder);
        isColdBoot = Builder.isColdBoot(builder);
        // RxJavaPlugins holds a single global handler, so each construction replaces the handler
        // installed by the previous one.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable)
            {
                try {
                    // Any failure while sending the hit is caught and logged, so the error handler
                    // itself never throws.
                    HitProperty.hit("AdData").put("ad_action", "rzer").put("extend1", throwable.getMessage()).send();
                }catch (Exception e1){
                    AdLogger.debug("Exception" + e1.getMessage());
                }
            }
        });

    }

    public String getActiveChannel() {
        return activeChannel;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppid() {
        return appid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Always returns "", whatever the device is.
     */
    public String getMac_Address() {
        return "";
    }

    public String getModel() {
        return model;
    }

    public String getNetwork_type() {
        // An empty operator name, as judged by StringUtil.isEmpty, is reported as "wifi"; for
        // example, "" gives "wifi".
        if(StringUtil.isEmpty(network_type)){
            return "wifi";
        }else{
            return network_type;
        }
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProduct() {
        return production;

    }

    public int getScreen_height() {
        return screen_height;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public long getUserid() {
        return userid;
    }

    /**
     * Returned as 1 or 0 rather than a boolean, for example true gives 1.
     */
    public int isAnonymous() {
        return anonymous ? 1 : 0;
    }

    public boolean isColdBoot() {
        return isColdBoot;
    }

    /**
     * Same 1/0 encoding as isAnonymous.
     */
    public int isFilterRegion() {
        return filterRegion ? 1 : 0;
    }

    /**
     * HttpManager reads these values once, when it builds its headers, so changes made after that
     * do not reach those headers.
     */
    public void setAppid(int appid) {
        this.appid = appid;
    }


    public void setOaid(String oaid) {
        this.oaid = oaid;
    }


    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getVestPackage() {
        return vestPackage;
    }

    /**
     * Unset fields keep Java defaults (false, 0, null) and are copied into UserProperty as they
     * are.
     */
    public static class Builder {
        private boolean isColdBoot;
        private boolean isLock = false;
        private String activeChannel;
        private int appid;
        private boolean anonymous;
        private String oaid;
        private long userid;
        private String vestPackage;
        private String production;
        private boolean filterRegion;

        /**
         * Each call probes the device again and replaces the RxJava error handler, because all of
         * that happens in the constructor.
         */
        public UserProperty build() {
            AdHitReporter.lastUseTime = System.currentTimeMillis();
            return new UserProperty(this);
        }

        public Builder setActiveChannel(String activeChannel) {
            this.activeChannel = activeChannel;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        public Builder setAppid(int appid) {
            this.appid = appid;
            return this;
        }

        public Builder setFilterRegion(boolean f) {
            this.filterRegion = f;
            return this;
        }

        public Builder setIsColdBoot(boolean isColdBoot) {
            this.isColdBoot = isColdBoot;
            return this;
        }

        public Builder setIsLock(boolean isLock) {
            this.isLock = isLock;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setProduct(String production) {
            this.production = production;
            return this;
        }

        public Builder setUserid(long userid) {
            this.userid = userid;
            return this;
        }

        public Builder setVestPackage(String vestPackage) {
            this.vestPackage = vestPackage;
            return this;
        }

        /**
         * These static accessors are how the constructor reads the Builder's private fields.
         */
        public static long getUserid(Builder b) {
            return b.userid;
        }

        public static boolean isColdBoot(Builder b) {
            return b.isColdBoot;
        }

        public static String getVestPackage(Builder b) {
            return b.vestPackage;
        }

        public static boolean isLock(Builder b) {
            return b.isLock;
        }

        public static boolean isAnonymous(Builder b) {
            return b.anonymous;
        }

        public static String getOaid(Builder b) {
            return b.oaid;
        }

        public static String getActiveChannel(Builder b) {
            return b.activeChannel;
        }

        public static int getAppid(Builder b) {
            return b.appid;
        }


        public static String getProduct(Builder b) {
            return b.production;
        }


        public static boolean isFilterRegion(Builder b) {
            return b.filterRegion;
        }

    }
}
