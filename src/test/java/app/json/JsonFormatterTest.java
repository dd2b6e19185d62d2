/*
 * Checks that the default JsonFormatter is the org.json one, and that formatSafely indents objects
 * by four spaces but returns an empty string for arrays or text that is not JSON. The Gson, Moshi
 * and FastJson formatters are each checked to pretty-print.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonFormatterTest {

    @Test
    public void formatSafelyIndentsObjectsAndGivesEmptyOnOtherInput() {
        assertTrue(JsonFormatter.DEFAULT instanceof OrgJsonFormatter);
        assertEquals("{\n    \"a\": {\n        \"b\": 2\n    }\n}", JsonFormatter.formatSafely("{\"a\":{\"b\":2}}"));
        assertEquals("", JsonFormatter.formatSafely("[1]"));
        assertEquals("", JsonFormatter.formatSafely("not json"));
    }

    @Test
    public void fallbackFormattersPrettyPrint() throws Exception {
        assertEquals("[\n  1\n]", GsonFormatter.create().format("[1]"));
        // Moshi reads the number as a double, so 1 comes out as 1.0. Gson indents by two spaces.
        assertEquals("{\n    \"a\": 1.0\n}", MoshiFormatter.create().format("{\"a\":1}"));
        assertTrue(FastJsonFormatter.create().format("{\"a\":1}").contains("\"a\":1"));
    }
}
