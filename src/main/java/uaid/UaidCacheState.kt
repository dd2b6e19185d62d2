package uaid

import app.carrier.UaidResult

/**
 * The ids last read from the native call and the last UAID result handed on.
 */
class UaidCacheState {
    @JvmField
    var ids: IntArray = IntArray(24)

    @JvmField
    var result: UaidResult? = null

    fun onUaidResult(uaidResult: UaidResult) {
        result = uaidResult
    }
}
