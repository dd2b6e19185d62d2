package com.velvidex.base.library.tool

import ad.util.PrefsHelper
import android.content.Context

/**
 * The app's key-value store. It is the ad SDK's PrefsHelper store ("adv2") with writes and
 * non-null strings; BaseApp inits it before anything reads it.
 */
object MStore {

    fun init(context: Context) = PrefsHelper.init(context, "adv2")

    fun getString(key: String, default: String = ""): String = PrefsHelper.getString(key, default) ?: default

    fun putString(key: String, value: String) = PrefsHelper.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = PrefsHelper.getBoolean(key, default)

    fun getInt(key: String, default: Int): Int = PrefsHelper.getInt(key, default)
}
