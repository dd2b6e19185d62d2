/*
 * Completes a lock-check request: the encrypted body is decrypted with AES-GCM, parsed into
 * LockTwo, its apiVersion stored in AppCache.Lock, and the outcome reported to MStatNew under
 * "/sf/kalf" before the wrapped MCallbackNet is told. Transport failures arrive in onFailed and
 * are passed on unchanged after the stat hit, while any exception in the success path becomes a
 * failure instead.
 */
package com.velvidex.base.business.net.request

import app.report.DebugReporter
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.business.utlis.AesGcmUtil
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.stat.MStatNew
import app.config.AppDebug
import json.JsonParser2

class CheckLockTwoCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<LockTwo>,
) : INetCallback<String> {

    override fun onSuccess(result: String) {
        try {
            val key = "YOUR_AES_GCM_KEY"
            val decrypt = AesGcmUtil.decrypt(result, key)
            val lockTwo = JsonParser2.toModel(decrypt, LockTwo::class.java)
            // apiVersion is cached before the consistency check and the callback, so AppCache
            // holds it even if a later step throws.
            AppCache.Lock.apiVersion = lockTwo.apiVersion
            DebugReporter.debug("upload-lock", "lockTwo: $result ｜lock: ${lockTwo.locked} | al: ${lockTwo.apiVersion} | decrypt: $decrypt")
            // Report when the raw payload and the parsed lock state disagree
            if (decrypt!!.contains("\"locked\":false")) {
                // The match is on exact text with no space after the colon, so a body containing
                // "locked": false takes the else branch.
                if (lockTwo.locked) {
                    DebugReporter.debug("check-lock", "二道锁原始数据未锁，解析后锁")
                }
            } else {
                if (!lockTwo.locked) {
                    DebugReporter.debug("check-lock", "二道锁原始数据锁，解析后未锁")
                }
            }

            // The success stat carries the lock flag as the text "true" or "false".
            MStatNew.hitHttpRequest(
                "/sf/kalf",
                true,
                requestStartTime,
                "${lockTwo.locked}",
            )
            callback.onSuccess(lockTwo)
        } catch (e: Exception) {
            if (AppDebug.isDebug) {
                e.printStackTrace()
            }
            // Every exception in the try, whatever step threw it, is reported with the
            // JsonParseException code and e.toString() as the message.
            val errorCode = NetCode.JsonParseException.code
            val errorMsg = e.toString()
            MStatNew.hitHttpRequest(
                "/sf/kalf",
                false,
                requestStartTime,
                "$errorCode $errorMsg",
            )
            callback.onFailed(errorCode, errorMsg)
        }
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest(
            "/sf/kalf",
            false,
            requestStartTime,
            "$code $errorInfo",
        )
        callback.onFailed(code, errorInfo)
    }
}
