package com.velvidex.base.library.callback

/**
 * Tells the caller that a step of the start (such as the post-consent init) has finished.
 */
fun interface MCallBackProcess {
    fun onProcessComplete()
}
