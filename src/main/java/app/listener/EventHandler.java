/*
 * Receives an event's info together with a callback for reporting.
 */
package app.listener;

import app.ad.monitor.ReportCallback;

public interface EventHandler {
    void onEvent(EventInfo eventInfo, ReportCallback callback);
}
