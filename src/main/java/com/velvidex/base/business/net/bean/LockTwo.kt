package com.velvidex.base.business.net.bean

/**
 * The second lock ("/sf/kalf") and the API version the server asks for.
 */
class LockTwo {
    var locked: Boolean = false
    var apiVersion: Int = 0
}
