package com.velvidex.base.business.net.bean.group

/**
 * The "/app/common" config of a G7 build.
 */
class G7Config : CommonConfig()
