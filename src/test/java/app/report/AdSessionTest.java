/*
 * Checks AdSession reporting. Path parts are joined with '|', empty parts are skipped, and a code
 * and message are set. report then sends one record through the LogClient singleton's client,
 * whose logs and config the test reads. generateSessionId is also checked: its prefix comes from
 * AppDebug's uid, then did.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.producer.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

    @Test
    public void reportSendsOneRecordThroughTheClientTheAppStarted() {
        new AdSession("x").appendPath("a").appendPath("").appendPath("b").setCodeAndMessage(3, "m").report();

        List<Log> logs = LogClient.getInstance().client.logs;
        Map<String, String> record = logs.get(logs.size() - 1).getContent();
        assertEquals("x", record.get("tag"));
        assertEquals("adv2", record.get("module"));
        assertEquals("3", record.get("code"));
        // "a|b|" shows that each non-empty part is followed by '|' and the empty part adds
        // nothing.
        assertTrue(record.get("msg"), record.get("msg").contains("\"path\":\"a|b|\""));
        assertEquals("小镇花店", record.get("app_name"));
        assertEquals("oppo", LogClient.getInstance().client.config.tags.get("channel"));
    }

    @Test
    public void sessionIdPrefersUidThenDid() {
        // An empty uid falls back to did, and a set uid wins. With both empty the id starts with
        // "unknown_". These static fields stay as set here after the test.
        app.config.AppDebug.uid = "";
        app.config.AppDebug.did = "d1";
        assertTrue(AdSession.generateSessionId().startsWith("did_d1_"));
        app.config.AppDebug.uid = "42";
        assertTrue(AdSession.generateSessionId().startsWith("uid_42_"));
        app.config.AppDebug.uid = "";
        app.config.AppDebug.did = "";
        assertTrue(AdSession.generateSessionId().startsWith("unknown_"));
    }
}
