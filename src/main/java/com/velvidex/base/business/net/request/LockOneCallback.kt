/*
 * Turns a successful `String` response into a `LockOne` for an `MCallbackNet`. The body is
 * decrypted with `AesGcmUtil` and then read as JSON for a lock flag keyed by the app's product
 * name, the `pkgSw` switch, the `lcPkgs` package set and a Base64 `accessKey`. Push keys from the
 * same JSON are cached through `PushKeyCache`. Every outcome records `MStatNew.hitHttpRequest` for
 * `/sf/mts` using the `requestStartTime` given at construction.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.bean.PushKey
import com.velvidex.base.business.utlis.AesGcmUtil
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.stat.MStatNew
import app.config.AppDebug
import app.report.DebugReporter
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

class LockOneCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<LockOne>?
) : INetCallback<String> {

    override fun onSuccess(result: String) {
        try {
            val decryptLock = AesGcmUtil.decrypt(result, "YOUR_AES_KEY")
            val lockJson = JSONObject(decryptLock)
            // The lock is on only when the value under the product key is exactly 1; a missing key
            // or a non-numeric value reads as 0 and means unlocked.
            var lock = lockJson.optInt(BaseApp.getAppInfo().product()) == 1
            DebugReporter.debug("upload-lock", "lockOne: $result｜lock: $lock")

            // This text check compares the decrypted raw string with the parsed flag and only
            // reports a mismatch through `DebugReporter`; it never changes `lock`.
            if (decryptLock.contains("${BaseApp.getAppInfo().product()}\":0")) {
                if (lock) {
                    DebugReporter.debug("check-lock", "一道锁原始数据未锁，解析后锁")
                }
            } else {
                if (!lock) {
                    DebugReporter.debug("check-lock", "一道锁原始数据锁，解析后未锁")
                }
            }
            var isCallBackPkgMonitorOpen = lockJson.optInt("pkgSw") == 1

            var pkgNames = hashSetOf<String>()
            // A missing `lcPkgs` array leaves the set empty, and repeated names collapse into one
            // entry.
            val lcPkgs = lockJson.optJSONArray("lcPkgs")
            if (lcPkgs != null) {
                for (i in 0 until lcPkgs.length()) {
                    pkgNames.add(lcPkgs.optString(i))
                }
            }

            //缓存推送Key
            val pushKeyJsonArray = lockJson.optJSONArray("pushKey")
            // Push keys are cached before `accessKey` is decoded, so a decoding failure below
            // still leaves the new keys saved even though the callback gets `onFailed`.
            savePushKey(pushKeyJsonArray)

            // A missing `accessKey` reads as an empty string and decodes to an empty string. Text
            // that is not valid Base64 makes `Base64.getDecoder()` throw, which lands in the catch
            // below.
            val accessKey =
                String(Base64.getDecoder().decode(lockJson.optString("accessKey")), Charsets.UTF_8)
            MStatNew.hitHttpRequest("/sf/mts", true, requestStartTime, lock.toString())

            callback?.onSuccess(
                LockOne(
                    lock = lock,
                    isCallBackPkg = isCallBackPkgMonitorOpen,
                    callbackPkgs = pkgNames,
                    accessKey = accessKey,
                )
            )
        } catch (e: java.lang.Exception) {
            if (AppDebug.enabled)
                e.printStackTrace()
            // Every failure during decryption, parsing or decoding is reported with the
            // `JsonParseException` code, whatever the real exception type, and the exception text
            // is used as the message.
            val code = NetCode.JsonParseException.code
            val msg = e.toString()
            MStatNew.hitHttpRequest("/sf/mts", false, requestStartTime, "$code $msg")
            callback?.onFailed(code, msg)
        }
    }

    /**
     * A null array leaves the cache untouched. Entries that are not objects are skipped, and
     * missing fields default to empty strings. A present but empty array still passes an empty
     * list to `savePushKeys`.
     */
    private fun savePushKey(pushKeyJsonArray: JSONArray?) {
        if (pushKeyJsonArray != null) {
            var newPushKeys = arrayListOf<PushKey>()
            for (i in 0 until pushKeyJsonArray.length()) {
                val pushKeyJson = pushKeyJsonArray.optJSONObject(i)
                if (pushKeyJson != null) {
                    val appKey = pushKeyJson.optString("appKey", "")
                    val appSecret = pushKeyJson.optString("appSecret", "")
                    val masterSecret = pushKeyJson.optString("masterSecret", "")
                    val product = pushKeyJson.optString("product", "")
                    val type = pushKeyJson.optString("type", "")
                    val pushKey = PushKey(appKey, appSecret, masterSecret, product, type)
                    newPushKeys.add(pushKey)
                }
            }
            PushKeyCache.savePushKeys(newPushKeys)
        }
    }

    /**
     * An upstream failure is recorded as a failed `/sf/mts` request and then forwarded unchanged.
     */
    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/sf/mts", false, requestStartTime, "$code $errorInfo")
        callback?.onFailed(code, errorInfo)
    }

}
