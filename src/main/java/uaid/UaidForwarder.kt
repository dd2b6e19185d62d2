/*
 * Passes each UaidResult it receives to the state object UaidCache holds at that moment.
 */
package uaid

import app.carrier.UaidResult
import callback.UaidCallback

class UaidForwarder : UaidCallback {
    override fun onUaidResult(uaidResult: UaidResult) {
        UaidCache.cache.onUaidResult(uaidResult)
    }
}
