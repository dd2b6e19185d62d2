package reporting;

import android.util.Log;

import com.oplus.log.core.case__2;
import com.oplus.log.core.new_;

import app.log3.Reporter;

/**
 * Writes each record to Logcat; levels 1 to 5 map to v, d, i, w and e, others to i.
 */
public class ReporterImpl implements Reporter {
    public new_ config;
    public case__2.for__2 entry;

    @Override
    public void bind(new_ rcd) {
        config = rcd;
    }

    @Override
    public void flush() {
    }

    @Override
    public void report(case__2.for__2 entry) {
        this.entry = entry;
    }

    @Override
    public void log(String tag, String msg, byte level, int flag) {
        Log.println(level >= 1 && level <= 5 ? level + 1 : Log.INFO, tag, msg);
    }
}
