package com.velvidex.base.business.net.bean.group

/**
 * The "/app/common" config of a G5 build.
 */
class G5Config : CommonConfig()
