/*
 * Checks, under Robolectric, how MessageStatReporter.sendStat turns an event id and an optional
 * DataMessage into one MessageStat handed to StatUploader, read back from the static
 * StatUploader.uploaded list. That list is shared between tests, so each test starts by clearing
 * it, and both tests read entry 0.
 */
package stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.StatUploader;

@RunWith(RobolectricTestRunner.class)
public class MessageStatReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        // Without clearing, the second test to run would find the first test's stat at index 0.
        StatUploader.uploaded.clear();
    }

    @Test
    public void aMessageEventIsUploadedWithTheMessageFields() {
        // By the assertions below, the constructor arguments map to message type, global id, task
        // id, statistics extra and data extra.
        DataMessage message = new DataMessage(4098, "g1", "t1", "stat", "data");
        assertTrue(MessageStatReporter.sendStat(app, "push_click", message));

        assertEquals(1, StatUploader.uploaded.size());
        MessageStat stat = (MessageStat) StatUploader.uploaded.get(0);
        assertEquals(4098, stat.messageType);
        assertEquals(app.getPackageName(), stat.appPackage);
        assertEquals("g1", stat.globalId);
        assertEquals("t1", stat.taskID);
        assertEquals("push_click", stat.eventId);
        // property is expected to stay null even when a message is given.
        assertNull(stat.property);
        assertEquals("stat", stat.statisticsExtra);
        assertEquals("data", stat.dataExtra);
    }

    @Test
    public void withoutAMessageOnlyThePackageAndEventAreSent() {
        // A null message is accepted: sendStat still returns true, and every field taken from the
        // message stays null.
        assertTrue(MessageStatReporter.sendStat(app, "push_arrive", null));

        MessageStat stat = (MessageStat) StatUploader.uploaded.get(0);
        assertEquals(app.getPackageName(), stat.appPackage);
        assertEquals("push_arrive", stat.eventId);
        assertNull(stat.globalId);
        assertNull(stat.dataExtra);
    }
}
