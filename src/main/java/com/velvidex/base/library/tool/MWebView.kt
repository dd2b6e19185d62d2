/*
 * Caches the default WebView user agent in ua, which stays null until loadUserAgent has run. The
 * WebView is created on Dispatchers.Main.
 */
package com.velvidex.base.library.tool

import android.webkit.WebView
import com.velvidex.base.business.base.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MWebView {

    var ua : String? = null

    suspend fun loadUserAgent(){
        withContext(Dispatchers.Main) {
            ua = WebView(BaseApp.instance).settings.userAgentString
        }
    }
}
