package com.velvidex.base.business.net.bean

/**
 * A random video material ("videoMaterial/getRandomVideo"), read with Gson.
 */
class ClipVideoData
