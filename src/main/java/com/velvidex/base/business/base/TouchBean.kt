package com.velvidex.base.business.base

/**
 * What TouchActionTracker counts on the web pages.
 */
class TouchBean {
    var actName: String = ""
    var openTime: Long = 0
    var closeTime: Long = 0
    var stayTime: Long = 0
    var totalStayTime: Long = 0
    var totalScrollTime: Long = 0
    var clickCount: Int = 0
    var scrollCount: Int = 0
}
