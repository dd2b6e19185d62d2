/*
 * Event handler that forwards each event and its callback to a wrapped handler.
 */
package app.listener;

import app.ad.monitor.ReportCallback;

public final class ChainedEventHandler implements EventHandler {

    public final EventHandler next;

    @Override
    public final void onEvent(EventInfo info, ReportCallback callback) {
        EventHandler handler = this.next;
        // With no next handler, the event is dropped silently.
        if (handler != null) {
            handler.onEvent(info, callback);
        }

    }

    public ChainedEventHandler(EventHandler next) {
        this.next = next;
    }
}
