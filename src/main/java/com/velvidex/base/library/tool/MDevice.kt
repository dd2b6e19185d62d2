/*
 * Reads the Android ID and OAID once and caches each in MStore, so the androidId and oaid getters
 * read from storage rather than the device. init runs the Android ID step synchronously, then the
 * OAID step, which reports through the callback. The callback fires either at once from the cache
 * or after the asynchronous OAID request. A blank or failed OAID result re-runs the whole init,
 * counting attempts in retryGetOaidCount. Once the retries are used up, it records the failure and
 * still completes the callback.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.callback.MCallBackProcess
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import device.oaid.OaidHelper
import device.oaid.OaidListener

/**
 * 设备相关信息获取工具类
 */
object MDevice {

    private const val STORE_KEY_OAID = "store_key_oaid"
    private const val STORE_KEY_ANDROID_ID = "store_key_android_id"
    private const val MAX_RETRY_GET_OAID_COUNT = 3
    /**
     * Only ever incremented, never reset, so once three retries are used, any later init fails on
     * its first OAID error without retrying.
     */
    private var retryGetOaidCount = 0

    /**
     * Reads storage on each access and shows whatever initAndroidId last stored, so it stays empty
     * until a fetch has succeeded.
     */
    val androidId: String
        get() = MStore.getString(STORE_KEY_ANDROID_ID)

    val oaid: String
        get() = MStore.getString(STORE_KEY_OAID)

    private var oaidInited = false
    private var androidIdInited = false

    /**
     * 初始化AndroidId和OAID
     */
    fun init(callBack: MCallBackProcess) {
        initAndroidId()
        initOaid(callBack)
    }

    /**
     * 初始化AndroidId
     */
    private fun initAndroidId() {
        androidIdInited = true

        // A non-blank cached value returns early, so the platform ID is fetched only while nothing
        // has been stored.
        val cachedAndroidId = MStore.getString(STORE_KEY_ANDROID_ID)
        if (cachedAndroidId.isNotBlank()) {
            MLog.d(TAG, "androidId：" + cachedAndroidId)
            return
        }
        val androidId = OaidHelper.androidId(BaseApp.instance)
        // A null or blank ID is not stored, so the next init call tries the platform again.
        if (androidId.isNullOrBlank()) {
            MLog.d(TAG, "androidId init failed")
            MStatNew.hitGetAndroidIdFailed("androidId init failed")
            return
        }

        MStore.putString(STORE_KEY_ANDROID_ID, androidId)
        MLog.d(TAG, "androidId init success androidId：" + androidId)
    }

    /**
     * 初始化OAID
     */
    private fun initOaid(callBack: MCallBackProcess) {
        oaidInited = true

        val cachedOaid = MStore.getString(STORE_KEY_OAID)
        // With a cached OAID, the callback runs synchronously before init returns.
        if (cachedOaid.isNotBlank()) {
            MLog.d(TAG, "oaid：" + cachedOaid)
            callBack.onProcessComplete()
            return
        }

        OaidHelper.init(BaseApp.instance)
        OaidHelper.requestOaid(
            BaseApp.instance,
            object : OaidListener {
                override fun onOAIDGetComplete(result: String) {
                    // A blank result is sent down the error path so it gets the same retries as a
                    // real failure.
                    if(result.isBlank()){
                        onOAIDGetError(Exception("oaid empty"))
                    }else {
                        MLog.e("oaid init success oaid：" + result)
                        MStore.putString(STORE_KEY_OAID, result)
                        callBack.onProcessComplete()
                    }
                }

                override fun onOAIDGetError(error: Exception) {
                    // With a limit of 3, errors one to three each re-run init, including the
                    // Android ID step, and the fourth error gives up, so at most four OAID
                    // requests are made.
                    if (retryGetOaidCount < MAX_RETRY_GET_OAID_COUNT) {
                        retryGetOaidCount++
                        init(callBack)
                    } else {
                        MLog.e("oaid init failed")
                        MStatNew.hitGetOaidFailed("oaid init failed")
                        //即使获取失败，也不能阻塞主流程
                        callBack.onProcessComplete()
                    }
                }
            })
    }

    private const val TAG = "MDevice"
}
