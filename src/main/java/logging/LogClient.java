/*
 * LogSink that delegates to a ReporterImpl, which the constructor creates and binds to the given
 * config. write, flush and setConfig each forward to the reporter, and each does nothing if
 * g_reporter has been set to null.
 */
package logging;

import com.oplus.log.core.new_;

import app.log3.Reporter;
import reporting.ReporterImpl;

public class LogClient implements LogSink {

    public Reporter g_reporter;

    public LogClient(new_ config) {
        g_reporter = new ReporterImpl();
        g_reporter.bind(config);
    }

    @Override
    public final void write(String tag, String content, byte level, int sample) {
        if (g_reporter != null) {
            g_reporter.log(tag, content, level, sample);
        }
    }

    /**
     * Passes a config to Reporter.report. This method is not part of LogSink, so callers need a
     * LogClient reference to use it.
     */
    public final void setConfig(com.oplus.log.core.case__2.for__2 config) {
        if (g_reporter != null) {
            g_reporter.report(config);
        }
    }

    @Override
    public final void flush() {
        if (g_reporter != null) {
            g_reporter.flush();
        }
    }
}
