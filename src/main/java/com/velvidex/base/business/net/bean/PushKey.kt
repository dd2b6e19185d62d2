package com.velvidex.base.business.net.bean

/**
 * One push channel's keys, sent with the first lock.
 */
data class PushKey(
    val appKey: String,
    val appSecret: String,
    val masterSecret: String,
    val product: String,
    val type: String,
)
