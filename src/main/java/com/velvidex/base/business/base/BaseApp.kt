package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velvidex.app.BuildConfig
import java.lang.ref.WeakReference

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
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                startedCount++
            }

            override fun onActivityResumed(activity: Activity) {
                topActivityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                startedCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
