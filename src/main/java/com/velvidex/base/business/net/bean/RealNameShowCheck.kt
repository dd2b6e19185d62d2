package com.velvidex.base.business.net.bean

/**
 * Whether and how the real-name check is shown ("/real/name"), read with Gson.
 */
class RealNameShowCheck
