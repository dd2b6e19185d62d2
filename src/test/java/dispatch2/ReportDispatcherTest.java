/*
 * Checks that ReportDispatcher.send hands a record on to SessionCallbackRouter before it returns,
 * by finding the same instance in the router's records.
 */
package dispatch2;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.record.DispatchRecord;
import app.session.SessionCallbackRouter;

@RunWith(RobolectricTestRunner.class)
public class ReportDispatcherTest {

    @Test
    public void aSentRecordReachesTheSessionRouter() {
        DispatchRecord record = new DispatchRecord();
        ReportDispatcher.send(RuntimeEnvironment.getApplication(), record);

        List<DispatchRecord> records = SessionCallbackRouter.getInstance().records;
        // The last element is checked because the router is a singleton whose list may already
        // hold records from earlier tests.
        assertSame(record, records.get(records.size() - 1));
    }
}
