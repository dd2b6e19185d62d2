/*
 * Sends real HTTP requests through Net.get and Net.post to an OkHttp MockWebServer. It checks both
 * the request the server received and what the callback got. Each test queues its responses before
 * calling, and takeRequest returns requests in the order they arrived.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.NetRecorder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetTest {

    /**
     * Started when the instance is built; JUnit builds one instance per test, so each test gets
     * its own server, shut down in stop.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    @Test
    fun getSendsTheQueryAndDeliversTheTypedData() {
        server.enqueue(MockResponse().setBody("{\"code\":200,\"data\":{\"id\":7}}"))
        val cb = NetRecorder<JSONObject>()

        Net.get(server.url("/a").toString(), mapOf("q" to "1"), cb)

        assertEquals(7, cb.await().successes.single().getInt("id"))
        // The map passed to get is sent as the query string.
        assertEquals("/a?q=1", server.takeRequest().path)
    }

    @Test
    fun postSendsTheMapAsJsonAndHttpErrorsKeepTheirStatus() {
        server.enqueue(MockResponse().setBody("{\"code\":200,\"data\":\"ok\"}"))
        val cb = NetRecorder<String>()

        Net.post(server.url("/p").toString(), mapOf("id" to "7"), cb)

        assertEquals("ok", cb.await().successes.single())
        val request = server.takeRequest()
        // For post, the map is sent as a JSON body with a UTF-8 JSON content type.
        assertEquals("{\"id\":\"7\"}", request.body.readUtf8())
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"))

        server.enqueue(MockResponse().setResponseCode(500))
        val failed = NetRecorder<String>()
        Net.get(server.url("/e").toString(), emptyMap(), failed)
        // For a non-2xx answer, the callback gets the HTTP status as its code and the exception
        // text as its message; "Server Error" is the reason phrase MockWebServer sends by default.
        assertEquals(500 to "HTTP 500 Server Error", failed.await().failures.single())
    }
}
