package com.velvidex.base.library.tool

import android.os.SystemClock

/**
 * Guards against a repeated action: doubleClick is true when it is called again within the given
 * time of the last call that it let through.
 */
object DoubleClick {

    private var lastTime: Long? = null

    fun doubleClick(intervalMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastTime
        if (last != null && now - last < intervalMs) {
            return true
        }
        lastTime = now
        return false
    }
}
