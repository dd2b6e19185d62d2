/*
 * Runs every endpoint observer in the request package through one shared sequence in observe, then
 * checks the value each one delivers for a good body. Each case builds a fresh observer from a
 * factory lambda around a fresh recorder, since a recorder keeps every call it gets. observe calls
 * onNext and onError directly, as RxJava would, without a network. Later tests check helper
 * functions that deliver results without an answer from the network. The last test checks that an
 * HTML body gives each observer exactly one failure.
 */
package com.velvidex.base.business.net.request

import android.os.Looper
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.business.net.bean.group.G10Config
import com.velvidex.base.business.net.bean.group.G1Config
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.net.base.NetRecorder
import io.reactivex.Observer
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import retrofit2.adapter.rxjava2.HttpException

/**
 * Each endpoint observer: a blank body, an HTTP error, a wrapped transport error, a server error
 * code and a good body.
 */
@RunWith(RobolectricTestRunner::class)
class EndpointObserversTest {

    /**
     * observer builds an observer around the given recorder, good is a body that must succeed, and
     * envelope false skips the server-error case for observers that read the body whole.
     */
    private fun <T> observe(observer: (NetRecorder<T>) -> Observer<String>, good: String, envelope: Boolean = true): T {
        // A whitespace-only body fails right inside onNext, with no await, carrying both the
        // NullDataException code and its message.
        val blank = NetRecorder<T>().also { observer(it).onNext("  ") }
        assertEquals(NetCode.NullDataException.code to NetCode.NullDataException.msg, blank.failures.single())

        val http = NetRecorder<T>()
        // Response.error gives a 404 whose message is "Response.error()", so the failure pairs the
        // HTTP status with the exception text.
        observer(http).onError(HttpException(Response.error<Any>(404, "".toResponseBody())))
        assertEquals(404 to "HTTP 404 Response.error()", http.failures.single())

        // Only the cause picks the code.
        val timeout = NetRecorder<T>().also { observer(it).onError(RuntimeException(SocketTimeoutException())) }
        // A RuntimeException whose cause is a SocketTimeoutException maps to the timeout code.
        assertEquals(NetCode.SocketTimeoutException.code, timeout.failures.single().first)
        val bare = NetRecorder<T>().also { observer(it).onError(SocketTimeoutException()) }
        // The same timeout thrown bare has no cause, so it falls to the Default code.
        assertEquals(NetCode.Default.code, bare.failures.single().first)

        if (envelope) {
            val server = NetRecorder<T>().also { observer(it).onNext("{\"code\":500,\"message\":\"x\"}") }
            // Enveloped answers go through parsing, which may deliver later, hence the await.
            assertEquals(500 to "x", server.await().failures.single())
        }
        // Requires no failure at all, and single() also fails if the observer delivered more than
        // one success.
        val ok = NetRecorder<T>().also { observer(it).onNext(good) }.await()
        assertTrue(ok.failures.isEmpty())
        return ok.successes.single()
    }

    @Test
    fun bindWechat() {
        val bean = observe<BindWechat>({ BindWechatObserver(it, "u") }, "{\"code\":200,\"data\":{\"accessKey\":\"k\"}}")
        assertEquals("k", bean.accessKey)
    }

    @Test
    fun checkLockTwo() {
        assertEquals("sealed", observe<String>({ CheckLockTwoObserver(it, "u") }, "{\"code\":200,\"data\":\"sealed\"}"))
    }

    @Test
    fun clipData() {
        observe<ClipVideoData>({ ClipDataObserver(it, "u") }, "{\"code\":200,\"data\":{}}")
    }

    @Test
    fun commonConfig() {
        val config = observe<G1Config>({ CommonConfigObserver(it, "u") },
            "{\"code\":200,\"data\":{\"videoTimeout\":5000,\"adIds\":{\"staticImage\":3}}}")
        assertEquals(5000L, config.videoTimeout)
        assertEquals(3, config.adIds.staticImage)
    }

    @Test
    fun identityAuth() {
        observe<RealNameAuthResult>({ IdentityAuthObserver(it, "u") }, "{\"code\":200,\"data\":{}}")
        // Blank data with code 200 is expected to fail with the NullDataException code for this
        // observer.
        val blankData = NetRecorder<RealNameAuthResult>().also { IdentityAuthObserver(it, "u").onNext("{\"code\":200,\"data\":\"\"}") }
        assertEquals(NetCode.NullDataException.code, blankData.await().failures.single().first)
    }

    @Test
    fun lockOneResponse() {
        // This observer's good body uses "status" rather than "code".
        assertEquals("sealed", observe<String>({ LockOneResponseObserver(it, "u") }, "{\"status\":200,\"data\":\"sealed\"}"))
    }

    @Test
    fun register() {
        // The register answer is read whole, without an envelope.
        val user = observe<UserRegister>({ MNetRegisterObserver(it, "u") }, "{\"accessKey\":\"k\"}", envelope = false)
        assertEquals("k", user.accessKey)
    }

    @Test
    fun realName() {
        observe<RealNameShowCheck>({ RealNameObserver(it, "u") }, "{\"code\":200,\"data\":{}}")
    }

    @Test
    fun reportAdStat() {
        // The expected value here is true even though data is an empty string.
        assertEquals(true, observe<Any?>({ ReportAdStatObserver(it, "u") }, "{\"code\":200,\"data\":\"\"}"))
    }

    @Test
    fun reportLookVideo() {
        observe<AdReward>({ ReportLookVideoObserver(it, "u") }, "{\"code\":200,\"data\":{}}")
    }

    @Test
    fun saveRegisterId() {
        // The data string is expected back unchanged.
        assertEquals("id", observe<Any>({ SaveRegisterIdObserver(it, "u") }, "{\"code\":200,\"data\":\"id\"}"))
    }

    @Test
    fun unregisterUser() {
        observe<UnregisterResult>({ UnregisterUserObserver(it, "u") }, "{\"code\":200,\"data\":{}}")
    }

    @Test
    fun resultHelpersDeliverTheBeanTheyName() {
        // These helpers deliver within the call, since the counts are read with no await;
        // runBlocking waits for the suspending register helper.
        assertEquals(1, NetRecorder<RealNameAuthResult>().also { checkIdentityAuthDirect(it, "{}") }.successes.size)
        assertEquals(1, NetRecorder<RealNameAuthResult>().also { checkIdentityAuthTrue(it) }.successes.size)
        val user = NetRecorder<UserRegister>().also { runBlocking { notifyRegisterSuccess(it, "{\"accessKey\":\"k\"}") } }
        assertEquals("k", user.successes.single().accessKey)
        // The G10 helper delivers through an Any? recorder, so the value is cast to read its
        // field.
        val config = NetRecorder<Any?>().also { deliverG10Config(it, "{\"videoTimeout\":5}") }
        assertEquals(5L, (config.successes.single() as G10Config).videoTimeout)
    }

    @Test
    fun anHtmlBodyFailsOnceInsteadOfCrashingTheParser() {
        // The codes each observer gets for "<html>": one failure, no success, nothing after it.
        fun <T> html(observer: (NetRecorder<T>) -> Observer<String>): List<Any> {
            // A second idle after await runs anything posted after the first delivery, so a late
            // extra call would still be counted.
            val rec = NetRecorder<T>().also { observer(it).onNext("<html>") }.await()
            shadowOf(Looper.getMainLooper()).idle()
            // Failure codes and then one "success" marker per success, so a stray success or
            // second failure breaks the map equality.
            return rec.failures.map { it.first } + rec.successes.map { "success" }
        }
        // Expected: the BindWechat and register observers report the Default code for HTML, and
        // all the others report the JSONException code.
        val json = listOf(NetCode.JSONException.code)
        val default = listOf(NetCode.Default.code)
        assertEquals(
            mapOf("bindWechat" to default, "checkLockTwo" to json, "clipData" to json, "commonConfig" to json,
                "identityAuth" to json, "lockOne" to json, "register" to default, "realName" to json,
                "reportAdStat" to json, "reportLookVideo" to json, "saveRegisterId" to json, "unregister" to json),
            mapOf("bindWechat" to html<BindWechat> { BindWechatObserver(it, "u") },
                "checkLockTwo" to html<String> { CheckLockTwoObserver(it, "u") },
                "clipData" to html<ClipVideoData> { ClipDataObserver(it, "u") },
                "commonConfig" to html<G1Config> { CommonConfigObserver(it, "u") },
                "identityAuth" to html<RealNameAuthResult> { IdentityAuthObserver(it, "u") },
                "lockOne" to html<String> { LockOneResponseObserver(it, "u") },
                "register" to html<UserRegister> { MNetRegisterObserver(it, "u") },
                "realName" to html<RealNameShowCheck> { RealNameObserver(it, "u") },
                "reportAdStat" to html<Any?> { ReportAdStatObserver(it, "u") },
                "reportLookVideo" to html<AdReward> { ReportLookVideoObserver(it, "u") },
                "saveRegisterId" to html<Any> { SaveRegisterIdObserver(it, "u") },
                "unregister" to html<UnregisterResult> { UnregisterUserObserver(it, "u") }))
    }
}
