/*
 * Checks the two lock callbacks against encrypted input. Each takes an encrypted string in
 * onSuccess, decrypts it with AesGcmUtil and maps the JSON to LockOne or LockTwo. It then records
 * a stat hit with its path and outcome. Inputs are made with AesGcmUtil.encrypt, so each test is a
 * full round trip through the cipher. Side effects checked are the push keys written to MStore and
 * the API version kept in AppCache.Lock.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.business.utlis.AesGcmUtil
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.net.base.NetRecorder
import com.velvidex.base.library.net.base.NetRecorder.Companion.lastHit
import com.velvidex.base.library.tool.MStore
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The lock payloads are sealed with the keys the callbacks hold.
 */
@RunWith(RobolectricTestRunner::class)
class LockCallbacksTest {

    /**
     * Request start time handed to each callback.
     */
    private val t0 = System.currentTimeMillis()

    @Test
    fun lockOneDecryptsMapsAndCachesThePushKeys() {
        val m = NetRecorder<LockOne>()
        // The input has the "xzhd" flag, a package list with a duplicate, and a push key array
        // holding one object and one bare number.
        val plain = "{\"xzhd\":1,\"pkgSw\":1,\"lcPkgs\":[\"a\",\"a\"],\"accessKey\":\"aGk=\"," +
            "\"pushKey\":[{\"appKey\":\"k\",\"type\":\"oppo\"},3]}"

        LockOneCallback(t0, m).onSuccess(AesGcmUtil.encrypt(plain, "YOUR_AES_KEY"))

        // The duplicate package collapses into the set.
        assertEquals(LockOne(true, true, hashSetOf("a"), "hi"), m.successes.single())
        // The stat hit for this lock uses path "/sf/mts", with msg "true" on success.
        assertEquals("/sf/mts", lastHit()["path"])
        assertEquals("true", lastHit()["msg"])
        // Only the object entry survives, so one key is stored, keeping its type.
        val keys = JSONArray(MStore.getString("key_push_keys"))
        assertEquals(1, keys.length())
        assertEquals("oppo", keys.getJSONObject(0).getString("type"))
    }

    @Test
    fun lockOneOtherProductIsUnlockedAndBadDataFails() {
        val m = NetRecorder<LockOne>()
        // JSON without the "xzhd" key yields an all-false, empty LockOne.
        LockOneCallback(t0, m).onSuccess(AesGcmUtil.encrypt("{\"abc\":1}", "YOUR_AES_KEY"))
        assertEquals(LockOne(false, false, hashSetOf(), ""), m.successes.single())

        // Text that does not decrypt fails with the JsonParseException code and a stat hit marked
        // unsuccessful; the recorder's failure list was empty until now, so single() holds.
        LockOneCallback(t0, m).onSuccess("zz")
        assertEquals(NetCode.JsonParseException.code, m.failures.single().first)
        assertEquals("false", lastHit()["success"])
    }

    @Test
    fun lockTwoDecryptsAndKeepsTheApiVersion() {
        val m = NetRecorder<LockTwo>()
        // A locked result whose apiVersion 3 is expected to be stored in AppCache.Lock.
        CheckLockTwoCallback(t0, m).onSuccess(AesGcmUtil.encrypt("{\"locked\":true,\"apiVersion\":3}", "YOUR_AES_GCM_KEY"))

        assertTrue(m.successes.single().locked)
        assertEquals(3, AppCache.Lock.apiVersion)
        assertEquals("/sf/kalf", lastHit()["path"])
        assertEquals("true", lastHit()["msg"])

        // Sealed with another key: nothing to decrypt.
        CheckLockTwoCallback(t0, m).onSuccess(AesGcmUtil.encrypt("{\"locked\":true}", "other"))
        // Same code as any other undecryptable input; this recorder had no earlier failure.
        assertEquals(NetCode.JsonParseException.code, m.failures.single().first)
    }
}
