package com.velvidex.base.business.net.bean

/**
 * The result of matching the user's identity ("/bp-extra-service/cert/match"), read with Gson.
 */
class RealNameAuthResult
