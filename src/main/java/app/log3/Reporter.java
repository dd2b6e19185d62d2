/*
 * Declares a log sink: bind it to a new_ value, then report entries, log tagged messages with a
 * level and flag, and flush.
 */
package app.log3;

import com.oplus.log.core.case__2;
import com.oplus.log.core.new_;

public interface Reporter
{
    void bind(new_ rcd);

    void flush();

    void report(case__2.for__2 entry);

    void log(String tag, String msg, byte level, int flag);
}
