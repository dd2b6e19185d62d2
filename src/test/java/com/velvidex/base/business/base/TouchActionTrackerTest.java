/*
 * Checks that touches on a WebView inside a tracked Activity become one "web_action" log entry
 * when the page pauses. That entry holds a click count, a summed scroll time and the Activity's
 * simple name. Each test resets the tracker's bean and builds and starts the Activity. It then
 * dispatches synthetic MotionEvents, moving the main looper's clock forward between them, so all
 * timings come from that fake clock. closeAndReadHit pauses the Activity, takes the newest entry
 * the log client recorded, and parses its msg as JSON.
 */
package com.velvidex.base.business.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.aliyun.sls.android.producer.Log;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import app.report.LogClient;

@RunWith(RobolectricTestRunner.class)
public class TouchActionTrackerTest {

    /** A tracked page: the tracker goes by the Activity's simple name. */
    public static class WebViewActivity extends Activity {
        /**
         * Kept so the test can dispatch touches straight to the view the tracker watches.
         */
        WebView web;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            web = new WebView(this);
            setContentView(web);
        }
    }

    private ActivityController<WebViewActivity> controller;
    private WebView web;

    @Before
    public void openPage() {
        // A new TouchBean per test keeps counts from an earlier test out of the asserted totals.
        TouchActionTracker.INSTANCE.setTouchBean(new TouchBean());
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        // Runs work queued during start-up before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        web = controller.get().web;
    }

    private void touch(int action, float y, long afterMs) {
        // Every event is built with down and event time 0, so the gaps the tracker measures come
        // only from this clock advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMs));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0));
    }

    private JSONObject closeAndReadHit() throws Exception {
        // Pausing is what makes the report; it must then be the last log entry, or the tag check
        // fails.
        controller.pause();
        List<Log> logs = LogClient.getInstance().client.logs;
        Log last = logs.get(logs.size() - 1);
        assertEquals("web_action", last.getContent().get("tag"));
        return new JSONObject(last.getContent().get("msg"));
    }

    @Test
    public void tapOnTheWebPageCountsOneClick() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 10f, 0);
        // A press and release 100 ms apart with 2 px of movement is expected to count as one click
        // with no scroll time.
        touch(MotionEvent.ACTION_UP, 12f, 100);

        JSONObject hit = closeAndReadHit();
        assertEquals(1, hit.getInt("clickNum"));
        assertEquals(0, hit.getLong("scrollTime"));
        assertEquals("WebViewActivity", hit.getString("page"));
    }

    @Test
    public void swipeAddsScrollTimeAndLongPressCountsNothing() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 10f, 0);
        // Trace: down at t, a 90 px move at t+50, up at t+200; the swipe spans 50+150 = 200 ms,
        // which is the scrollTime expected below, and it is not counted as a click.
        touch(MotionEvent.ACTION_MOVE, 100f, 50);
        touch(MotionEvent.ACTION_UP, 120f, 150);
        // A second press held 400 ms without moving is expected to add neither a click nor scroll
        // time.
        touch(MotionEvent.ACTION_DOWN, 10f, 0);
        touch(MotionEvent.ACTION_UP, 10f, 400);

        JSONObject hit = closeAndReadHit();
        assertEquals(0, hit.getInt("clickNum"));
        assertEquals(200, hit.getLong("scrollTime"));
    }
}
