/*
 * Listener that is handed a UaidResult through onUaidResult.
 */
package callback

import app.carrier.UaidResult

interface UaidCallback {
    fun onUaidResult(uaidResult: UaidResult)
}
