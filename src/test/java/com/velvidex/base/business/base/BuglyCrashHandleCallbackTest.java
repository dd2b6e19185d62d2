/*
 * Calls BuglyCrashHandleCallback.onCrashHandleStart directly and checks the record it leaves as
 * the last entry in LogClient's log list. That record needs tag crash and a JSON msg holding the
 * crash type as a string, the message as error, and the stack. The second argument is not among
 * the checked fields.
 */
package com.velvidex.base.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.aliyun.sls.android.producer.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.report.LogClient;

@RunWith(RobolectricTestRunner.class)
public class BuglyCrashHandleCallbackTest {

    @Test
    public void crashIsSentAsAStatHit() throws Exception {
        Map<String, String> extra = new BuglyCrashHandleCallback().onCrashHandleStart(1, "t", "m", "s");
        assertNotNull(extra);

        List<Log> logs = LogClient.getInstance().client.logs;
        // The newest record is the one this call appended.
        Map<String, String> record = logs.get(logs.size() - 1).getContent();
        assertEquals("crash", record.get("tag"));
        JSONObject crash = new JSONObject(record.get("msg"));
        assertEquals("1", crash.getString("crashType"));
        assertEquals("m", crash.getString("error"));
        assertEquals("s", crash.getString("stack"));
    }
}
