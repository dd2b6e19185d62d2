package com.velvidex.base.business.net.bean.group

/**
 * The "/app/common" config of a G10 build.
 */
class G10Config : CommonConfig()
