package com.velvidex.base.library.tool.stat

import com.meltezo.adv2.hit.HitProperty

/**
 * The app's stat hits. Each one is a HitProperty event sent to the remote log.
 */
object MStatNew {

    /**
     * A step of an ad load: type 1 is the reward video and 2 the interstitial, numbered by step.
     */
    fun hitAdLoadStatistics(type: Int, step: Int, msg: String? = null, posId: String? = null, adType: String? = null) {
        HitProperty.hit("ad_load_statistics").put("type", type).put("step", step).put("msg", msg)
            .put("pos_id", posId).put("ad_type", adType).send()
    }

    fun hitAdLoadStep(msg: String) = hit("ad_load_step", msg)

    fun hitCrash(msg: String) = hit("crash", msg)

    fun hitGetAndroidIdFailed(msg: String) = hit("get_android_id_failed", msg)

    fun hitGetOaidFailed(msg: String) = hit("get_oaid_failed", msg)

    fun hitOtherError(msg: String) = hit("other_error", msg)

    fun hitWebAction(msg: String) = hit("web_action", msg)

    fun hitHttpParseError(url: String?, msg: String) {
        HitProperty.hit("http_parse_error").put("url", url).put("msg", msg).send()
    }

    /**
     * One request to the app's server: its path, whether it succeeded and how long it took since
     * startTime (ms).
     */
    fun hitHttpRequest(path: String, success: Boolean, startTime: Long, msg: String = "") {
        HitProperty.hit("http_request").put("path", path).put("success", success)
            .put("cost", System.currentTimeMillis() - startTime).put("msg", msg).send()
    }

    private fun hit(event: String, msg: String) = HitProperty.hit(event).put("msg", msg).send()
}
