/*
 * Records whether the game was entered under the current build, stored as "channel#version". A new
 * channel or app version therefore reads as not entered.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp

object MStoreHelper {

    private const val ENTER_GAME_BEFORE = "enterGameBefore"


    fun isEnterGameBefore(): Boolean {
        val result = MStore.getString(ENTER_GAME_BEFORE, "")
        return result == BaseApp.getAppInfo().channel() + "#" + BaseApp.getAppInfo().appVersion()
    }

    fun saveEnterGameBefore(){
        MStore.putString(ENTER_GAME_BEFORE, BaseApp.getAppInfo().channel() + "#" + BaseApp.getAppInfo().appVersion())
    }
}
