/*
 * Checks that stat-reporting callbacks forward what they get to the wrapped callback and log an
 * "http_request" hit with path, success flag and message. Hits are read from the log client's
 * newest entry, so each assertion has to follow the call it checks. One CommonConfig recorder
 * takes both the G7 and the G1 callbacks.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.NetRecorder
import com.velvidex.base.library.net.base.NetRecorder.Companion.lastHit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatCallbacksTest {

    private val t0 = System.currentTimeMillis()

    @Test
    fun configFailureSendsTheStatAndForwards() {
        val m = NetRecorder<CommonConfig>()
        // A failure is forwarded unchanged; the hit is marked "false", and its msg joins code and
        // message with a space, here "500 busy".
        G7ConfigCallback(t0, m).onFailed(500, "busy")

        assertEquals(500 to "busy", m.failures.single())
        val hit = lastHit()
        assertEquals("http_request", hit["tag"])
        assertEquals("/app/common", hit["path"])
        assertEquals("false", hit["success"])
        assertEquals("500 busy", hit["msg"])

        val config = G1Config()
        G1ConfigCallback(t0, m).onSuccess(config)
        // The very same config object is forwarded, not a copy.
        assertSame(config, m.successes.single())
        assertEquals("true", lastHit()["success"])
    }

    @Test
    fun blankAccessKeyCountsAsAFailedStatButIsStillDelivered() {
        val wechat = NetRecorder<BindWechat>()
        // A bean with no access key still reaches onSuccess, but its stat is marked unsuccessful.
        BindWechatCallback(t0, wechat).onSuccess(BindWechat())
        assertEquals(1, wechat.successes.size)
        assertEquals("false", lastHit()["success"])
        assertEquals("/bp/user/bindOrLoginByWechat", lastHit()["path"])

        val register = NetRecorder<UserRegister>()
        // An empty-string key counts as a failed stat.
        MNetRegisterCallback(t0, register).onSuccess(UserRegister().apply { accessKey = "" })
        assertEquals("false", lastHit()["success"])
        // A missing key is not counted as a failure.
        MNetRegisterCallback(t0, register).onSuccess(UserRegister())
        assertEquals("true", lastHit()["success"])
        // The default bean's hit is marked successful, with msg "emptyKey" instead.
        assertEquals("emptyKey", lastHit()["msg"])
        // Both register calls are delivered, whatever their stat says.
        assertEquals(2, register.successes.size)
    }

    @Test
    fun saveRegisterIdAlwaysAnswersTrue() {
        val m = NetRecorder<Boolean>()
        // Even a null result is expected to deliver true.
        SaveRegisterIdCallback(t0, m).onSuccess(null)
        assertEquals(true, m.successes.single())
        assertEquals("/push/message/saveRegisterId", lastHit()["path"])
    }
}
