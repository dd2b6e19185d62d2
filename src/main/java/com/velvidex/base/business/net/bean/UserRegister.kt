package com.velvidex.base.business.net.bean

/**
 * The user registered by "/bp/user/register"; a blank accessKey means the registration failed.
 */
class UserRegister {
    var accessKey: String? = null
}
