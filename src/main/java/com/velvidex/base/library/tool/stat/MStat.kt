package com.velvidex.base.library.tool.stat

import app.report.LogClient

object MStat {

    /**
     * Starts the stats after consent: the remote log takes the app info as it is now, so later
     * records carry the ids known by then.
     */
    fun initSensorSdk() {
        LogClient.getInstance().refreshAppInfo()
    }
}
