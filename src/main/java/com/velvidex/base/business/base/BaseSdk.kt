package com.velvidex.base.business.base

import com.tencent.bugly.crashreport.CrashReport
import com.velvidex.app.BuildConfig

object BaseSdk {

    /**
     * Starts Bugly's crash report; BuglyCrashHandleCallback also sends each crash as a stat hit.
     */
    fun initBugly() {
        val strategy = CrashReport.UserStrategy(BaseApp.instance)
        strategy.appChannel = BaseApp.getAppInfo().channel()
        strategy.appVersion = BaseApp.getAppInfo().appVersion()
        strategy.setCrashHandleCallback(BuglyCrashHandleCallback())
        // The setting bugly.server points Bugly's uploads at another server, such as this machine in tests.
        System.getProperty("bugly.server")?.let { CrashReport.setServerUrl(it) }
        CrashReport.initCrashReport(BaseApp.instance, BuildConfig.BUGLY_ID, BaseApp.isDebug(), strategy)
    }
}
