package com.velvidex.base.library.tool.log

/**
 * One entry of MLog's debug cache.
 */
data class LogCacheData(val level: MLog.LogLevel, val tag: String, val message: String, val time: String)
