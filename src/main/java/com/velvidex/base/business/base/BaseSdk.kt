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
        CrashReport.initCrashReport(BaseApp.instance, BuildConfig.BUGLY_ID, BaseApp.isDebug(), strategy)
    }
}
