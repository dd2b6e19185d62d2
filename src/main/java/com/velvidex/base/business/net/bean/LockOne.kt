package com.velvidex.base.business.net.bean

/**
 * The first lock ("/sf/mts"): whether this product is locked, whether the listed packages are
 * watched, and the access key.
 */
data class LockOne(
    val lock: Boolean,
    val isCallBackPkg: Boolean,
    val callbackPkgs: HashSet<String>,
    val accessKey: String,
)
