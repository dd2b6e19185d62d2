/*
 * Converts dp to pixels through the ad SDK's Ui helper.
 */
package com.velvidex.base.library.tool

import com.meltezo.base.sdk.util.Ui

object MScreen {

    fun dp2px(dp: Int): Int = Ui.dp2px(dp)
}
