/*
 * Runs GlobalParamsManager against a MockWebServer that answers the params config path with the
 * current params text and everything else with 404, recording every path requested. Each test
 * points AdUrlConfig at the server, drives the process lifecycle by hand and polls with waitFor,
 * which also drains the main looper so posted work runs. Results are read from the manager's
 * fields, the ad config's initNum, the timer's state and LogClient's issue_config_param records.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.aliyun.sls.android.producer.Log;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.task.GlobalParamsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.report.LogClient;
import app.timer.TaggedTimerScheduler;
import common.AdUrlConfig;
import json.JsonParser2;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GlobalParamsManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the server's dispatch thread and read on the test thread, so it is a
     * copy-on-write list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * volatile so the dispatch thread sees the body the test thread set.
     */
    private volatile String params;
    /**
     * initNum from before the test; stopServer puts it back so a changed value does not carry into
     * other tests.
     */
    private int initNum;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().contains("ap-parameter/parameter/getConfig")) {
                    return new MockResponse().setBody(params);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The start's own config load (refused by the default host) ends in startRefresh(), which
        // clears the params: let it finish first.
        waitFor(() -> false, 500);
        server.start();
        // Points AdUrlConfig at the mock server so the manager's requests below reach it.
        AdUrlConfig.setHost(server.url("/").toString());
        initNum = AdConfigData.getInstance().getConfig().initNum;
        // Cleared so the first test can wait for the field to become non-null.
        GlobalParamsManager.getInstance().globalParams = null;
    }

    @After
    public void stopServer() throws Exception {
        AdConfigData.getInstance().getConfig().initNum = initNum;
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 5000);
    }

    private static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long until = System.currentTimeMillis() + ms;
        // Sleeps in 20 ms steps and idles Robolectric's main looper each round so posted tasks
        // run. It returns quietly on timeout, so the asserts that follow it are what fail.
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean asked(String path) {
        // A substring match, so any query string after the path does not matter.
        return paths.stream().anyMatch(p -> p.contains(path));
    }

    private static List<Map<String, String>> hits(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Log log : LogClient.getInstance().client.logs) {
            // Collects in log order, so index 0 is the oldest matching record.
            if (action.equals(log.getContent().get("ad_action"))) found.add(log.getContent());
        }
        return found;
    }

    @Test
    public void aForegroundStartFetchesTheParamsAndAChangeIsReportedOnce() throws Exception {
        // code 0 with an initNum of 4, which the test then expects in the ad config.
        params = "{\"code\":0,\"data\":{\"adSdkConfig\":{\"initNum\":4}}}";
        GlobalParamsManager manager = GlobalParamsManager.getInstance();
        TaggedTimerScheduler timer = TaggedTimerScheduler.getInstance();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Starts from the background with the manager marked uninitialized, so the ON_START below
        // is a foreground start after startRefresh.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        manager.initialized = false;
        manager.startRefresh();

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(timer.running);
        waitFor(() -> manager.globalParams != null);
        // The record's extend1 is compared with the manager's params turned back into JSON by the
        // same shared Gson.
        String applied = JsonParser2.toJson(manager.globalParams);
        assertEquals(4, AdConfigData.getInstance().getConfig().initNum);
        assertEquals(1, hits("issue_config_param").size());
        assertEquals(applied, hits("issue_config_param").get(0).get("extend1"));

        // The same params again are applied, but nothing is reported.
        AdConfigData.getInstance().getConfig().initNum = 1;
        manager.fetchGlobalParams();
        waitFor(() -> AdConfigData.getInstance().getConfig().initNum == 4);
        assertEquals(4, AdConfigData.getInstance().getConfig().initNum);
        assertEquals(1, hits("issue_config_param").size());

        // In the background the timer stops; the next foreground start schedules the refresh again.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(timer.running);
        // Stopping also drops the executor; the next start puts a new future into the task under
        // the key "GlobalParamsManager".
        assertNull(timer.executor);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(timer.running);
        assertNotNull(timer.tasks.get("GlobalParamsManager").future);
        // Ends in the background so the timer is not left running into the next test.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Test
    public void clearedParamsAreReportedAndARefreshCommandReloadsTheAdConfig() throws Exception {
        GlobalParamsManager manager = GlobalParamsManager.getInstance();
        // Parsed without the code and data wrapper that the server responses carry.
        GlobalParamsBean old = JsonParser2.fromJson("{\"adSdkConfig\":{\"initNum\":2}}", GlobalParamsBean.class);
        manager.setGlobalParams(old);
        // The first call reports the change from null, and the second reports the clearing with
        // the old params in extend2. The third, null to null, adds nothing, which gives 2 records.
        manager.setGlobalParams(null);
        manager.setGlobalParams(null);
        List<Map<String, String>> reported = hits("issue_config_param");
        assertEquals(2, reported.size());
        assertEquals(JsonParser2.toJson(old), reported.get(1).get("extend2"));
        assertNull(manager.globalParams);

        // A control command asking for an ad-config reload; the test only checks that the
        // ap-gateway config path is requested, which the server answers with 404.
        params = "{\"code\":0,\"data\":{\"adSdkControlCommands\":{\"needRefreshAdConfig\":true}}}";
        manager.fetchGlobalParams();
        waitFor(() -> asked("ap-gateway/ap/v1.2/getConfig"));
        // waitFor does not fail on timeout, so this assert is what fails when the request never
        // came.
        assertTrue(asked("ap-gateway/ap/v1.2/getConfig"));
    }
}
