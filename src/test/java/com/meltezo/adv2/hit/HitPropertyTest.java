/*
 * Checks that the hit builders write records into the remote log client, each with a fixed tag and
 * module plus the properties given. Each record is read back as the last entry of the client's
 * logs list, after LogClient has been initialised with the test application before each test.
 */
package com.meltezo.adv2.hit;

import static org.junit.Assert.assertEquals;

import com.aliyun.sls.android.producer.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.report.LogClient;

@RunWith(RobolectricTestRunner.class)
public class HitPropertyTest {

    @Before
    public void startRemoteLog() {
        LogClient.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static Map<String, String> lastRecord() {
        // Fails with an index error if nothing was logged.
        List<Log> logs = LogClient.getInstance().client.logs;
        return logs.get(logs.size() - 1).getContent();
    }

    @Test
    public void hitReachesTheRemoteLogWithItsProperties() {
        // Values that are not strings are stored as text, so 30L reads back as "30".
        HitProperty.hitAdDataWithAdAction("exposure").put("pos_id", "p").put("minus", 30L).send();

        Map<String, String> record = lastRecord();
        assertEquals("AdData", record.get("tag"));
        assertEquals("hit", record.get("module"));
        assertEquals("exposure", record.get("ad_action"));
        assertEquals("p", record.get("pos_id"));
        assertEquals("30", record.get("minus"));
    }

    @Test
    public void sdkHitsCarryTheRequestFields() {
        // The positional arguments map to named fields: the first to element_uri, the second to
        // extend1, 7 to ad_id, 2 to ad_position and 1083 to ad_type. The three booleans are joined
        // into extend4 as "isFilter:…,isDefault:…,isGold:…".
        SdkHit.hit("h1", "Game", "download_finish", "p", 7, "home", 2, true, false, true, 1083);
        Map<String, String> record = lastRecord();
        assertEquals("download_finish", record.get("ad_action"));
        assertEquals("h1", record.get("element_uri"));
        assertEquals("Game", record.get("extend1"));
        assertEquals("7", record.get("ad_id"));
        assertEquals("2", record.get("ad_position"));
        assertEquals("1083", record.get("ad_type"));
        assertEquals("isFilter:true,isDefault:false,isGold:true", record.get("extend4"));

        // hitClose puts the 1500 ms duration in minus, its last argument in element_uri and the
        // one before it in extend1.
        SdkHit.hitClose("close", "p", 7, "home", 1101, 1500L, "hid", "h2");
        record = lastRecord();
        assertEquals("close", record.get("ad_action"));
        assertEquals("1500", record.get("minus"));
        assertEquals("h2", record.get("element_uri"));
        assertEquals("hid", record.get("extend1"));

        SdkHit.hitReqItem("p", 7, "home", 1083);
        // hitReqItem records the fixed action req_item.
        assertEquals("req_item", lastRecord().get("ad_action"));
    }
}
