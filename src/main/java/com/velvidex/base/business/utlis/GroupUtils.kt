package com.velvidex.base.business.utlis

import app.config.AppDebug

/**
 * The project group of this build (BuildConfig.PROJECT_GROUP, which BaseApp puts in AppDebug).
 */
object GroupUtils {

    fun isG1(): Boolean = AppDebug.projectGroup == "g1"

    fun isG5(): Boolean = AppDebug.projectGroup == "g5"

    fun isG7(): Boolean = AppDebug.projectGroup == "g7"

    fun isG10(): Boolean = AppDebug.projectGroup == "g10"
}
