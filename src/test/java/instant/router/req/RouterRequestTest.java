/*
 * Checks how router requests build and open URLs. JsonRequestBuilder packs its fields, plus scene
 * and trace, into one JSON string. ParamsRouterRequest.buildParams merges an AppContext's url,
 * params and extras into a single map, and request() starts the URI built from that map. The plain
 * RouterRequest starts its url unchanged as an ACTION_VIEW intent. Started activities are read
 * back from the Robolectric shadow application.
 */
package instant.router.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterRequestTest {

    private static AppContext appContext(String url, Map params, Map extras) {
        AppContext appContext = new AppContext();
        appContext.url = url;
        appContext.params = params;
        appContext.extras = extras;
        return appContext;
    }

    /**
     * Pairs alternating arguments as key then value, so map() with no arguments gives an empty
     * map.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void fromBuilderGivesTheFieldsSceneAndTraceAsJson() throws Exception {
        String from = new JsonRequestBuilder().set("k", "v").setScene("s").setTraceId("t").build();
        JSONObject json = new JSONObject(from);
        assertEquals(3, json.length());
        assertEquals("v", json.getString("k"));
        // Scene is stored under key m and the trace under t, beside the set field, making three
        // keys in all.
        assertEquals("s", json.getString("m"));
        assertEquals("t", json.getString("t"));
    }

    @Test
    public void paramsRequestOpensTheUrlBuiltFromUrlParamsAndExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The url's own query has a=url but the params give a=param. The assertions show that the
        // params value wins, that f's JSON gains the extras' e key, and that id=1 from the url is
        // kept.
        new ParamsRouterRequest(appContext("oaps://instant/game?id=1&a=url",
                map("a", "param", "f", "{\"x\":\"1\"}"), map("e", "2"))).request(app);

        Uri uri = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("oaps", uri.getScheme());
        assertEquals("instant", uri.getHost());
        assertEquals("/game", uri.getPath());
        assertEquals("1", uri.getQueryParameter("id"));
        assertEquals("param", uri.getQueryParameter("a"));
        JSONObject f = new JSONObject(uri.getQueryParameter("f"));
        assertEquals("1", f.getString("x"));
        assertEquals("2", f.getString("e"));
    }

    @Test
    public void buildParamsDefaultsToOapsInstantAndMergesExtrasOnlyIntoAValidF() {
        // With no url the map gets scheme oaps and host instant by default. Because there is no f
        // param, the extras are not added at all.
        Map params = new ParamsRouterRequest(appContext(null, map("k", "v"), map("e", "2"))).buildParams();
        assertEquals(map("k", "v", "scheme", "oaps", "host", "instant"), params);

        // An f that is not JSON is left exactly as given, and the extras are not merged into it.
        params = new ParamsRouterRequest(appContext(null, map("f", "not json"), map("e", "2"))).buildParams();
        assertEquals("not json", params.get("f"));

        // A url is split into scheme, host and path entries, and with null extras nothing else is
        // added.
        params = new ParamsRouterRequest(appContext("https://h.example/p", map(), null)).buildParams();
        assertEquals(map("scheme", "https", "host", "h.example", "path", "/p"), params);
    }

    @Test
    public void plainRequestOpensItsUrlAsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        new RouterRequest(appContext("oaps://instant/app?id=9", map("k", "v"), null)).request(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("oaps://instant/app?id=9", intent.getDataString());
        // Starting an activity from an application context on Android requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag must be set.
        assertFalse((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
    }
}
