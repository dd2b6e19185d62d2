package com.velvidex.base.business.net.bean

/**
 * The result of cancelling the account ("/bp/user/cancelUser"), read with Gson.
 */
class UnregisterResult
