/*
 * Checks that MLog writes to android.util.Log under "MLog_" plus the tag, and keeps a cache of
 * entries. It also checks how that cache trims itself. clearCache enables logging and logs once so
 * the cache exists, then empties it, so each test counts from zero.
 */
package com.velvidex.base.library.tool.log

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MLogTest {

    /**
     * A getter, so each use reads MLog's current cache.
     */
    private val cache get() = MLog.getLogCacheData()!!

    @Before
    fun clearCache() {
        MLog.setLogEnable(true)
        MLog.d("start")
        cache.clear()
    }

    @Test
    fun logWritesUnderTheTaggedKeyAndCachesTheEntry() {
        MLog.d("X", "m")

        val items = ShadowLog.getLogsForTag("MLog_X")
        assertEquals(1, items.size)
        assertEquals(Log.DEBUG, items[0].type)
        assertEquals("m", items[0].msg)
        assertEquals(MLog.LogLevel.DEBUG, cache[0].level)
        assertEquals("X", cache[0].tag)
    }

    @Test
    fun blankTagLogsUnderMLogAndDisabledLoggingKeepsNothing() {
        // With no tag given, output goes under plain "MLog".
        MLog.e("boom")
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("MLog").last().type)

        MLog.setLogEnable(false)
        MLog.w("Y", "hidden")
        assertTrue(ShadowLog.getLogsForTag("MLog_Y").isEmpty())
        // Only the "boom" entry remains; logging while disabled adds nothing to the cache.
        assertEquals(1, cache.size)
    }

    @Test
    fun cacheDropsTheOldestTwoThirdsPastTwoHundred() {
        for (i in 0 until 201) {
            MLog.i("n$i")
        }
        assertEquals(201, cache.size)

        MLog.i("n201")
        // At 202 entries the oldest 133 (n0 to n132) are dropped, leaving 202 − 133 = 69, with
        // n133 first.
        assertEquals(69, cache.size)
        assertEquals("n133", cache[0].message)
    }
}
