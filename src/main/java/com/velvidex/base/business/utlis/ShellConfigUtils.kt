package com.velvidex.base.business.utlis

import android.content.pm.PackageManager
import com.velvidex.base.business.base.BaseApp

/**
 * The shell build's config: the manifest meta-data "shell_server_prefix" names the server a shell
 * build of a G5 product talks to (empty: its own product's).
 */
object ShellConfigUtils {

    fun hasServerPrefix(): Boolean = useServerPrefix().isNotBlank()

    fun useServerPrefix(): String = BaseApp.instance.run {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
            ?.getString("shell_server_prefix").orEmpty()
    }
}
