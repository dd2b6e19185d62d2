/*
 * Feeds raw response text and a URL to ResponseParser.onNextParse and checks which NetRecorder
 * method fires, and with what. The recorder's type parameter picks the delivered shape: String,
 * JSONObject, Boolean or a bean. Delivery can pass through the main looper, so each check calls
 * await first. Failures are read as (code, message) pairs, and some parse failures also leave an
 * "http_parse_error" hit holding the URL.
 */
package com.velvidex.base.business.base.net.parser

import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.net.base.NetRecorder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseParserTest {

    @Test
    fun okStatusDeliversDataInTheAskedForm() {
        val text = NetRecorder<String>()
        // Either "status" or "code" with 200 counts as success, and either "data" or "result"
        // carries the payload, as the next two cases show.
        ResponseParser.onNextParse("{\"status\":200,\"data\":\"x\"}", "u", text)
        assertEquals("x", text.await().successes.single())

        val json = NetRecorder<JSONObject>()
        ResponseParser.onNextParse("{\"code\":200,\"result\":{\"a\":1}}", "u", json)
        assertEquals(1, json.await().successes.single().getInt("a"))

        val flag = NetRecorder<Boolean>()
        // With a Boolean target, a 200 answer delivers true whatever data holds; here data is
        // "no".
        ResponseParser.onNextParse("{\"code\":200,\"data\":\"no\"}", "u", flag)
        assertEquals(true, flag.await().successes.single())

        // With neither data nor result the whole body is the bean.
        val bean = NetRecorder<BindWechat>()
        ResponseParser.onNextParse("{\"code\":200,\"accessKey\":\"k\"}", "u", bean)
        assertEquals("k", bean.await().successes.single().accessKey)
    }

    @Test
    fun statusWinsOverCodeAndAFailureGoesToOnFailed() {
        val cb = NetRecorder<String>()
        // Status 500 is used even though code says 200, and the message field becomes the failure
        // text.
        ResponseParser.onNextParse("{\"status\":500,\"code\":200,\"message\":\"m\"}", "u", cb)
        assertEquals(500 to "m", cb.await().failures.single())

        val noKeys = NetRecorder<String>()
        // An empty object has neither key and is expected to fail with code 0 and an empty
        // message.
        ResponseParser.onNextParse("{}", "u", noKeys)
        assertEquals(0 to "", noKeys.await().failures.single())
    }

    @Test
    fun blankOrMismatchedBeanDataAndANonJsonBodyGoToOnFailed() {
        val blank = NetRecorder<BindWechat>()
        // Blank data for a bean target fails with the NullDataException code and logs a
        // parse-error hit carrying this URL and the parser's fixed message.
        ResponseParser.onNextParse("{\"code\":200,\"data\":\"\"}", "/blank", blank)
        assertEquals(NetCode.NullDataException.code, blank.await().failures.single().first)
        val hit = NetRecorder.hits("http_parse_error").last()
        assertEquals("/blank", hit["url"])
        assertEquals("请求结果空数据", hit["msg"])

        val mismatched = NetRecorder<BindWechat>()
        // An array where a bean object is expected fails with the JsonSyntaxException code.
        ResponseParser.onNextParse("{\"code\":200,\"data\":[1]}", "u", mismatched)
        assertEquals(NetCode.JsonSyntaxException.code, mismatched.await().failures.single().first)

        val html = NetRecorder<String>()
        // Text that is not JSON at all fails with the JSONException code.
        ResponseParser.onNextParse("<html>", "u", html)
        assertEquals(NetCode.JSONException.code, html.await().failures.single().first)

        val notAnObject = NetRecorder<JSONObject>()
        // A plain string where a JSONObject is asked for also fails with the JSONException code.
        ResponseParser.onNextParse("{\"code\":200,\"data\":\"x\"}", "u", notAnObject)
        assertEquals(NetCode.JSONException.code, notAnObject.await().failures.single().first)
    }
}
