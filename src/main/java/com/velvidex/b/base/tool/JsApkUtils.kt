package com.velvidex.b.base.tool

import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.base.library.tool.log.MLog

/**
 * Tells the game's scripts about the app an ad downloads or installs. Running the scripts is the
 * engine host's part, which this build does not hold: the message goes to the log.
 */
object JsApkUtils {

    fun notifyApkEntity(event: String, apkEntity: ApkEntity) {
        MLog.d(TAG, "$event ${apkEntity.appName} ${apkEntity.pkgName}")
    }

    fun notifyOpenApp(apkEntity: ApkEntity?) {
        MLog.d(TAG, "open app ${apkEntity?.appName} ${apkEntity?.pkgName}")
    }

    private const val TAG = "JsApkUtils"
}
