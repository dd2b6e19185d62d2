package uaid

import com.bytedance.ad.common.interal.Nano

internal object UaidCache {
    @Volatile
    @JvmField
    var cache = UaidCacheState()

    // Returns a zeroed 24-element array when the native call fails
    fun fetchIds(): IntArray {
        var ids: IntArray = IntArray(24)
        try {
            ids = Nano().n()
            // The cache is updated only after a successful call, so a failure keeps earlier ids.
            cache.ids = ids
        } catch (e: Throwable) {
            // ignore
        }
        return ids
    }
}
