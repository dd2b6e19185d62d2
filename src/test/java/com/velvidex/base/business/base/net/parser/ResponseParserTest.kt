package com.velvidex.base.business.base.net.parser

import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.library.net.base.NetRecorder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseParserTest {

    @Test
    fun okStatusDeliversDataInTheAskedForm() {
        val text = NetRecorder<String>()
        ResponseParser.onNextParse("{\"status\":200,\"data\":\"x\"}", "u", text)
        assertEquals("x", text.await().successes.single())

        val json = NetRecorder<JSONObject>()
        ResponseParser.onNextParse("{\"code\":200,\"result\":{\"a\":1}}", "u", json)
        assertEquals(1, json.await().successes.single().getInt("a"))

        val flag = NetRecorder<Boolean>()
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
        ResponseParser.onNextParse("{\"status\":500,\"code\":200,\"message\":\"m\"}", "u", cb)
        assertEquals(500 to "m", cb.await().failures.single())

        val noKeys = NetRecorder<String>()
        ResponseParser.onNextParse("{}", "u", noKeys)
        assertEquals(0 to "", noKeys.await().failures.single())
    }

    @Test
    fun blankBeanDataOnlySendsTheStat() {
        val cb = NetRecorder<BindWechat>()
        ResponseParser.onNextParse("{\"code\":200,\"data\":\"\"}", "/blank", cb).let { job ->
            while (!job.isCompleted) Thread.sleep(5)
        }
        assertTrue(cb.successes.isEmpty() && cb.failures.isEmpty())
        val hit = NetRecorder.hits("http_parse_error").last()
        assertEquals("/blank", hit["url"])
        assertEquals("请求结果空数据", hit["msg"])
    }
}
