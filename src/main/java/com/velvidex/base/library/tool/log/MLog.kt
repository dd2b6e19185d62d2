/*
 * Sends every log call through one level-based path that writes to Logcat under a prefixed tag and
 * appends to an in-memory list of recent entries. Both happen only while logEnable is true. That
 * switch starts from a stored key, falling back to the debug-build flag, and setLogEnable changes
 * it only in memory.
 */
package com.velvidex.base.library.tool.log

import android.util.Log
import app.util.ServerTimeUtil
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MStore

object MLog {

    private const val TAG = "MLog"

    enum class LogLevel {
        DEBUG, INFO, WARN, ERROR
    }

    /**
     * Created lazily on the first enabled log, so getLogCacheData returns null until something has
     * been logged.
     */
    private var debugLogListCache: ArrayList<LogCacheData>? = null
    private var logEnable: Boolean = MStore.getBoolean("key_debug_log_switch", BaseApp.isDebug())
    private var debugLogCacheSize = 200

    fun d(message: String) {
        d("", message)
    }

    fun e(message: String) {
        e("", message)
    }

    fun i(message: String) {
        i("", message)
    }

    fun w(message: String) {
        w("", message)
    }

    fun d(tag: String, message: String) {
        log(LogLevel.DEBUG, tag, message)
    }

    fun e(tag: String, message: String) {
        log(LogLevel.ERROR, tag, message)
    }

    fun i(tag: String, message: String) {
        log(LogLevel.INFO, tag, message)
    }

    fun w(tag: String, message: String) {
        log(LogLevel.WARN, tag, message)
    }

    @Synchronized
    private fun addLogToDebugCache(level: LogLevel, tag: String, message: String) {
        if (debugLogListCache == null) {
            debugLogListCache = ArrayList()
        }
        debugLogListCache?.let {
            // Trims in bulk rather than on every add. At 201 entries, the oldest 133 (200*2/3) are
            // removed, leaving 68 before the new entry makes 69.
            if (it.size > debugLogCacheSize) {
                it.subList(0, debugLogCacheSize * 2 / 3).clear()
            }
            it.add(
                LogCacheData(
                    level, tag, message, ServerTimeUtil.getCurrentServerTimeFormated()
                )
            )
        }
    }

    @JvmStatic
    fun isLogEnable(): Boolean {
        return logEnable
    }

    private fun log(level: LogLevel, tag: String, message: String) {
        // A blank tag logs as "MLog" and tag "MDevice" becomes "MLog_MDevice", while the cache
        // keeps the raw tag.
        val showKey = if (tag.isBlank()) {
            TAG
        } else {
            "${TAG}_$tag"
        }
        if (logEnable) {
            when (level) {
                LogLevel.INFO -> Log.i(showKey, message)
                LogLevel.WARN -> Log.w(showKey, message)
                LogLevel.DEBUG -> Log.d(showKey, message)
                LogLevel.ERROR -> Log.e(showKey, message)
            }
            addLogToDebugCache(level, tag, message)
        }
    }

    @JvmStatic
    fun setLogEnable(isLogEnable: Boolean) {
        this.logEnable = isLogEnable
    }

    /**
     * Returns the cached list itself, so entries added later appear in what callers hold.
     */
    fun getLogCacheData() = debugLogListCache

}
