package com.velvidex.base.business.net.bean

/**
 * The account bound or logged in by WeChat; a blank accessKey means the binding failed.
 */
class BindWechat {
    var accessKey: String = ""
}
