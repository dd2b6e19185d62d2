package com.velvidex.base.business.net.bean

/**
 * The server's answer to a watched reward video ("/look/ad/video"), read with Gson.
 */
class AdReward
