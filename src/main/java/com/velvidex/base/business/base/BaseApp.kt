package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.config.AppDebug
import app.crash.CrashHandler
import app.log4.LogListener
import app.report.ApmReporter
import app.report.LogClient
import ad.sdk.AdSdkManager
import ad.sdk.init.AdChannelUploader
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.hit.UserProperty
import com.meltezo.adv2.loader.api.SdkAdLoaderV2
import com.meltezo.base.sdk.ad.MixAdLoader
import com.velvidex.app.BuildConfig
import com.velvidex.base.library.tool.MStore
import device.probe.AppContextHolder
import java.lang.ref.WeakReference
import record.TimedRecord

/**
 * The Application: holds the app Context, the app info from BuildConfig and the top Activity.
 */
class BaseApp : Application() {

    companion object {
        lateinit var instance: BaseApp
            private set

        fun isDebug(): Boolean = BuildConfig.DEBUG

        fun getAppInfo(): AppInfo = AppInfo

        fun getTopActivity(): Activity? = instance.topActivityRef?.get()

        fun isAppForeground(): Boolean = instance.startedCount > 0
    }

    object AppInfo {
        fun channel(): String = BuildConfig.MARKET_CHANNEL_UI
        fun appVersion(): String = BuildConfig.VERSION_NAME
        fun product(): String = BuildConfig.PRODUCT
    }

    private var topActivityRef: WeakReference<Activity>? = null
    private var startedCount = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        MStore.init(this)
        AppContextHolder.getInstance().attach(this)
        fillAppDebug()
        LogClient.getInstance().init(this)
        // A crash is sent to the remote log as an apm record, then goes on to the earlier handler.
        CrashHandler(object : LogListener {
            override fun onAttached(msg: TimedRecord) = ApmReporter.report(msg.key, msg.payload.toString())
            override fun onDetached(msg: TimedRecord) {}
        }).install(this)
        initAdSdk()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                TouchActionTracker.setTouchListener(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
            }

            override fun onActivityResumed(activity: Activity) {
                topActivityRef = WeakReference(activity)
                TouchActionTracker.openTracking(activity.javaClass.simpleName)
            }

            override fun onActivityPaused(activity: Activity) {
                TouchActionTracker.closeTracking(activity.javaClass.simpleName)
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * The ad layer: init2 first (application and prefs), the log switch before the SDK inits read
     * it, the device snapshot the HTTP clients read when first built, the networks BuildConfig names,
     * the CSJ channel upload, the loading engine behind MixAdLoader, then the first config load
     * (which starts the networks the server config turns on). The access key comes with the user's
     * registration, so none is known at start.
     */
    private fun initAdSdk() {
        val adSdk = AdSdkManager.getInstance()
        adSdk.init2(this, "", BuildConfig.APP_ID.toInt(), BuildConfig.APP_NAME, BuildConfig.DEBUG)
        adSdk.setEnableLog(BuildConfig.DEBUG)
        adSdk.setUserProperty(
            UserProperty.Builder()
                .setAppid(BuildConfig.APP_ID.toInt())
                .setActiveChannel(BuildConfig.MARKET_CHANNEL_UI)
                .setProduct(BuildConfig.PRODUCT)
                .setVestPackage(BuildConfig.APPLICATION_ID)
                .setIsColdBoot(true)
                .build()
        )
        adSdk.setTtAppId(BuildConfig.AD_TT_APPID)
        adSdk.setGdtAppId(BuildConfig.AD_GDT_APPID)
        if (BuildConfig.INIT_KS_SDK) {
            adSdk.setKsAppId(BuildConfig.AD_KS_APPID)
        }
        AdChannelUploader.scheduleAdChannelUpload()
        MixAdLoader.getInstance().setAdLoaderAgent(SdkAdLoaderV2())
        AdConfigData.getInstance().initConfig(false)
    }

    private fun fillAppDebug() {
        AppDebug.debug = BuildConfig.DEBUG
        AppDebug.enabled = BuildConfig.DEBUG
        AppDebug.isDebug = BuildConfig.DEBUG
        AppDebug.appName = BuildConfig.APP_NAME
        AppDebug.appProduct = BuildConfig.PRODUCT
        AppDebug.product = BuildConfig.PRODUCT
        AppDebug.productName = BuildConfig.PRODUCT
        AppDebug.appId = BuildConfig.APP_ID
        AppDebug.pkgId = BuildConfig.PKG_ID
        AppDebug.pkgName = BuildConfig.APPLICATION_ID
        AppDebug.flavor = BuildConfig.FLAVOR
        AppDebug.projectGroup = BuildConfig.PROJECT_GROUP
        AppDebug.channelType = BuildConfig.PROJECT_GROUP
        AppDebug.channel = BuildConfig.MARKET_CHANNEL_UI
        AppDebug.versionName = BuildConfig.VERSION_NAME
        AppDebug.versionCode = BuildConfig.VERSION_CODE
    }
}
