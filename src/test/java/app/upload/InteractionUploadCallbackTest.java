/*
 * Checks what InteractionUploadCallback logs under the "InteractionUpload" tag: error logs its
 * detail argument, not the code or message, and succ logs an empty message whatever it is passed.
 */
package app.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InteractionUploadCallbackTest {

    @Test
    public void logsTheErrorDetailAndAnEmptyLineOnSuccess() {
        InteractionUploadCallback callback = new InteractionUploadCallback();
        callback.error(500, "server", "detail");
        callback.succ("ignored");

        assertEquals("detail", ShadowLog.getLogsForTag("InteractionUpload").get(0).msg);
        assertEquals("", ShadowLog.getLogsForTag("InteractionUpload").get(1).msg);
    }
}
