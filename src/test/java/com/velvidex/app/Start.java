/*
 * Points AdUrlConfig at a local MockWebServer, builds the launcher Activity named by the
 * manifest's launch intent, then drives the main looper until the splash container gets a child or
 * ten seconds pass. After three more seconds of looper time it collects the tag of every record
 * LogClient holds and prints them with the request count and foreground state. print then walks
 * the decor view depth-first, one line per view.
 */
package com.velvidex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.sls.android.producer.Log;
import com.velvidex.b.base.R;
import com.velvidex.base.business.base.BaseApp;

import common.AdUrlConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AppDebug;
import app.report.LogClient;

/**
 * Starts the app as Android would: the Application from the manifest, then its launcher Activity.
 * Run with {@code mvn -q test -Dtest=Start}; prints the screen and writes target/start.png where
 * the machine runs Robolectric's native graphics. The ad server is a local one: its splash plan
 * names one Pangle splash, which the stand-in SDK serves into the launcher's container.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Answers the ad server's calls: the splash plan, an empty ad config, nothing else. */
    private static final Dispatcher AD_SERVER = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // Paths are matched by substring, so the host prefix and any query parameters do not
            // matter; the getAd body lists ad 101 and gives it an empty list in both default maps.
            String path = request.getPath();
            if (path.contains("ap-gateway/ap/v1.1/getAd")) {
                return new MockResponse().setBody("{\"code\":1,\"result\":{\"posId\":\"0\",\"adIdList\":[101],"
                        + "\"adInfoList\":[{\"id\":101,\"type\":1001,\"ext\":{\"posId\":\"887000001\",\"ecpm\":5.0}}],"
                        + "\"defaultAd\":{\"101\":[]},\"defaultAdGold\":{\"101\":[]}}}");
            }
            if (path.contains("ap-gateway/ap/v1.2/getConfig")) {
                return new MockResponse().setBody("{\"code\":1,\"result\":{\"resultHash\":\"start\"}}");
            }
            // Every other call gets a 404 with no body.
            return new MockResponse().setResponseCode(404);
        }
    };

    @Test
    public void start() throws Exception {
        MockWebServer adServer = new MockWebServer();
        adServer.setDispatcher(AD_SERVER);
        adServer.start();
        // Set before the launcher is built, so the requests its startup makes go to this server.
        AdUrlConfig.setHost(adServer.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Resolved from the manifest; if it declares no launcher, the intent is null and
        // getComponent throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the Activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup container = activity.findViewById(R.id.layout_splash_container);
        // Wall-clock deadline: each round sleeps 50 ms so work on other threads can post back,
        // then runs what the main looper has queued. The loop ends as soon as the container has a
        // child; if it never gets one, the test carries on after ten seconds without failing.
        long until = System.currentTimeMillis() + 10_000;
        while (container.getChildCount() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Ad server requests: " + adServer.getRequestCount());
        System.out.println("Launcher: " + launcher.getName() + ", top activity: "
                + BaseApp.Companion.getTopActivity() + ", foreground: " + BaseApp.Companion.isAppForeground());
        // The launcher's post-consent init answers within 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> hits = new ArrayList<>();
        // Each record is read for its tag field only; a record without one adds null.
        for (Log record : LogClient.getInstance().client.logs) hits.add(record.getContent().get("tag"));
        System.out.println("Post-consent init: oaid \"" + AppDebug.oaid + "\", remote log records " + hits);
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // The PNG is written only when Robolectric runs with the NATIVE graphics mode property;
        // otherwise the tree printout is the only output.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/start.png");
        }
        adServer.shutdown();
    }

    private static void print(View view, String indent) {
        // View.NO_ID is -1, so views without an id print no name; e.g. a visible TextView with id
        // title and text Hi prints TextView #title "Hi" [0,0 100x40].
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]"
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children print under their parent with two more spaces of indent per level.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
