/*
 * Checks that OaidResponse.parse reads result and error_msg, and accepts data either as a nested
 * object or as a string holding JSON. Even when data has no options, an options object is present
 * with uploadOriginOaid false. Data text that is not JSON leaves data null.
 */
package app.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidResponseTest {

    @Test
    public void dataMayBeAnObjectOrItsText() throws Exception {
        OaidResponse fromText = new OaidResponse();
        // Here data is a JSON string, which is parsed a second time into the data object.
        fromText.parse(new JSONObject("{\"result\":1,\"error_msg\":\"e\",\"data\":\"{\\\"globalId\\\":\\\"g\\\"}\"}"));
        assertEquals(1, fromText.result);
        assertEquals("e", fromText.errorMsg);
        assertEquals("g", fromText.data.globalId);

        OaidResponse fromObject = new OaidResponse();
        fromObject.parse(new JSONObject("{\"data\":{\"globalId\":\"h\",\"checkResult\":true}}"));
        assertEquals("h", fromObject.data.globalId);
        assertTrue(fromObject.data.checkResult);
        assertFalse(fromObject.data.options.uploadOriginOaid);

        OaidResponse withOptions = new OaidResponse();
        withOptions.parse(new JSONObject("{\"data\":{\"options\":{\"uploadOriginOaid\":true}}}"));
        assertTrue(withOptions.data.options.uploadOriginOaid);

        OaidResponse none = new OaidResponse();
        // Unparseable data text gives null data rather than an exception.
        none.parse(new JSONObject("{\"data\":\"not json\"}"));
        assertNull(none.data);
    }
}
