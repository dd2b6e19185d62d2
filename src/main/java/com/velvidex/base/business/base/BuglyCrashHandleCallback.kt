/*
 * Forwards each crash handled by the Bugly SDK to the app's own statistics channel as a JSON
 * string, then hands back whatever extra-data map the SDK's default handling produces.
 */
package com.velvidex.base.business.base

import com.tencent.bugly.crashreport.CrashReport
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import j6.JsonObject2
import j6.set

class BuglyCrashHandleCallback : CrashReport.CrashHandleCallback() {

    @Synchronized
    override fun onCrashHandleStart(
        crashType: Int,
        errorType: String,
        errorMessage: String,
        errorStack: String
    ): MutableMap<String, String> {
        // An Exception thrown while building or sending the stat is logged and swallowed, so the
        // SDK's own handling below still runs.
        try {
            val js = JsonObject2()
            js["crashType"] = crashType.toString()
            js["error"] = errorMessage
            js["stack"] = errorStack
            MStatNew.hitCrash(js.build().toString())
        } catch (e: Exception) {
            MLog.e("BaseSdk","Bugly上报异常：$e")
        }
        // The superclass result may be null; an empty HashMap is returned instead to satisfy the
        // non-null return type.
        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack) ?: HashMap()
    }

}
