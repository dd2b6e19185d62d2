package com.alimm.tanx.core.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ad.monitor.ReportCallback;
import app.listener.EventHandler;
import app.listener.EventInfo;

/**
 * Stand-in for the Tanx SDK's network layer that the exposer sends monitor URLs through: a plain
 * GET of the event's URL. A 2xx answer is a success; any other answer or an I/O error a failure.
 */
public class MonitorEventHandler implements EventHandler {
    @Override
    public void onEvent(EventInfo info, ReportCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.name).openConnection();
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                callback.onSuccess();
            } else {
                callback.onFailure(code, connection.getResponseMessage());
            }
        } catch (IOException e) {
            callback.onFailure(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
