/*
 * Shows text toasts and custom-view toasts from any thread, posting to the main looper when called
 * off it. Text toasts are not kept anywhere. Only the latest view toast is held in the toast
 * field, so cancelView can dismiss it. On Android 11 and later, a hide callback clears that field.
 */
package com.velvidex.base.library.tool

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog
import kotlin.jvm.JvmStatic

object MToast {

    /**
     * Holds only the most recent view toast, and is volatile so a cancelView on another thread
     * sees the latest write.
     */
    @Volatile
    private var toast: Toast? = null

    @JvmStatic
    fun show(text: String) {
        if (text.isBlank()) {
            return
        }
        // Passes LENGTH_SHORT through showLong, so this toast is short despite the method used.
        showLong(text, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showDebug(text: String) {
        // Debug toasts appear only while MLog logging is enabled.
        if (!MLog.isLogEnable()) {
            return
        }
        show(text)
    }

    @JvmStatic
    fun showLong(text: String, duration: Int = Toast.LENGTH_LONG) {
        if (text.isBlank()) {
            return
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(BaseApp.instance, text, duration).show()
        } else {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(BaseApp.instance, text, duration).show()
            }
        }
    }

    /** 取消显示过的 提示 */
    fun cancelView() {
        try {
            toast?.cancel()
        } catch (e: Exception) {
            MLog.e("MToast cancel error: ${e.message}")
        }
    }

    /** 单独显示View， 会覆盖显示 */
    fun showView(view: View) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { doShowView(view) }
        } else {
            doShowView(view)
        }
    }

    private fun doShowView(view: View) {
        try {
            val current = Toast(BaseApp.instance)
            toast = current
            toast?.setView(view)
            toast?.duration = Toast.LENGTH_LONG
            toast?.setGravity(Gravity.CENTER, 0, 0)
            // Below Android 11 no hide callback is added, so the field keeps the last toast after
            // it disappears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toast?.addCallback(object : Toast.Callback() {
                    override fun onToastHidden() {
                        super.onToastHidden()
                        // The identity check stops an older toast's hide callback from clearing a
                        // newer toast that replaced it.
                        if (toast === current) toast = null
                    }
                })
            }
            toast?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
