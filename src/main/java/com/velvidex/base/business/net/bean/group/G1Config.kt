package com.velvidex.base.business.net.bean.group

/**
 * The "/app/common" config of a G1 build.
 */
class G1Config : CommonConfig()
