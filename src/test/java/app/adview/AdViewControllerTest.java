/*
 * Checks AdViewController, which builds an ad page view from a folder, scales bitmaps, plays
 * sounds and frees its resources on destroy. It also checks AdViewManager, which places slot
 * views, registers them on the main looper and pauses or destroys them. Pages.page writes the page
 * XML into a temporary folder and returns the path used below. The slot() and tap() helpers build
 * a slot view the way the app does and send it a tap, which the last three tests use for buttons,
 * image numbers and folder paths.
 */
package app.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zk.adengine.lk_sdkwrapper.BaseAdView;
import com.zk.adengine.lk_view.BaseView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import engine.AdEngine;
import engine.Pages;

@RunWith(RobolectricTestRunner.class)
public class AdViewControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * At xxhdpi (3x), this screen is 2400 by 1080 px, and the controller asks for 1080 wide and
     * 2400 high: the shorter side as width.
     */
    @Test
    @Config(qualifiers = "w800dp-h360dp-xxhdpi")
    public void createsItsPageOnceAndReleasesIt() throws Exception {
        String page = Pages.page(tmp.newFolder(), "<Page><Group><Image name='i' src='p.png'/></Group></Page>");
        Pages.png(new java.io.File(page, "p.png"), 4, 4);
        AdViewController controller = new AdViewController(RuntimeEnvironment.getApplication(), 1, 0, 0);
        assertEquals(1080, controller.bitmapManager.requestedWidth);
        assertEquals(2400, controller.bitmapManager.requestedHeight);

        View view = controller.createAdView(page, null);
        // Once created, the view is returned again for any later path, so a page is built only
        // once.
        assertSame(view, controller.createAdView("elsewhere/", null));
        assertEquals(1, ((android.view.ViewGroup) view).getChildCount());

        // Muting sets the mute_external variable to "1", and playSound then creates no sound pool.
        controller.setMute(true);
        assertEquals("1", controller.getEngine().adContext.variableStore.getValue("mute_external"));
        controller.playSound(page + "p.png", 1f, false, false);
        assertNull(controller.soundPool);
        controller.setMute(false);
        controller.playSound(page + "p.png", 1f, false, false);
        // Once unmuted, playSound creates the pool and plays the given path.
        assertTrue(Shadows.shadowOf(controller.soundPool).wasPathPlayed(page + "p.png"));

        // destroy releases the bitmap manager and sound pool and removes the page's views.
        controller.destroy();
        assertNull(controller.bitmapManager);
        assertNull(controller.soundPool);
        assertEquals(0, ((android.view.ViewGroup) view).getChildCount());
    }

    @Test
    public void theManagerPlacesRegistersResumesAndDestroysSlotViews() throws Exception {
        String page = Pages.page(tmp.newFolder(), "<Page/>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewManager manager = new AdViewManager();
        // Before setContext, the manager returns null instead of a view.
        assertNull(manager.createView(activity, page, 1, 2, true, new HashMap(), null, 300, null, 200));

        manager.setContext(activity);
        Map<String, String> values = new HashMap<>();
        values.put("slot", "7");
        BaseAdView view = (BaseAdView) manager.createView(activity, page, 10, 20, true, new HashMap(), null, 300, values, 200);
        // Registration is posted to the main looper, so the view isn't in the map until the looper
        // is idled.
        assertTrue(manager.views.isEmpty());
        ShadowLooper.idleMainLooper();
        assertSame(view, manager.views.get(view.getViewId()));
        assertEquals(10f, view.getX(), 0);
        assertTrue(view.controller.pendingResume);
        // The values map is read into engine variables, so "7" becomes the number 7 for slot.
        assertEquals(7f, view.controller.getEngine().getValue("slot"), 0);
        // The width argument of 300 becomes the bitmap manager's requested width.
        assertEquals(300, view.controller.bitmapManager.requestedWidth);

        manager.pauseView(view);
        assertTrue(!view.controller.pendingResume);
        manager.destroyView(view);
        assertTrue(manager.views.isEmpty());
        assertNull(view.controller.bitmapManager);
    }

    @Test
    public void aViewDestroyedBeforeItsRegistrationRunsIsNeitherRegisteredNorResumed() throws Exception {
        String page = Pages.page(tmp.newFolder(), "<Page/>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewManager manager = new AdViewManager();
        manager.setContext(activity);

        // The view is destroyed while its registration is still waiting in the looper queue.
        BaseAdView view = (BaseAdView) manager.createView(activity, page, 10, 20, true, new HashMap(), null, 300, null, 200);
        manager.destroyView(view);
        ShadowLooper.idleMainLooper();

        // When the posted registration finally runs, it skips the destroyed view, so it stays out
        // of the map and pendingResume stays false.
        assertTrue(manager.views.isEmpty());
        assertTrue(!view.controller.pendingResume);
    }

    // The engine of a slot view that AdViewManager builds from folder, as the app calls it.
    private static AdEngine slot(String folder) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewManager manager = new AdViewManager();
        manager.setContext(activity);
        // Passes null maps and 100 for both size arguments, so only the folder decides what the
        // page contains.
        return ((BaseAdView) manager.createView(activity, folder, 0, 0, true, null, null, 100, null, 100)).controller.getEngine();
    }

    private static void tap(AdEngine engine) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends down then up at (5, 5) to the page root, which lands inside the test's 50 by
            // 50 button.
            engine.adContext.root.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
    }

    @Test
    public void aSlotButtonFollowsItsVisibilityExpression() throws Exception {
        AdEngine engine = slot(Pages.page(tmp.newFolder(), "<Page><Group><Button w='50' h='50' visibility='#showBtn'><Trigger event='click'>"
                + "<VariableCommand name='taps' expression='#taps+1'/></Trigger></Button></Group></Page>"));
        // With showBtn at 1 the button is visible and the tap raises taps to 1; with 0 the second
        // tap is ignored.
        engine.setVariable("showBtn", "1");
        tap(engine);
        engine.setVariable("showBtn", "0");
        tap(engine);
        assertEquals(1f, engine.getValue("taps"), 0);
    }

    @Test
    public void aSlotImageNumberShowsItsStartingValue() throws Exception {
        File dir = tmp.newFolder();
        for (int i = 0; i < 10; i++) {
            // Writes the digit images n_0 to n_9, each 3 px wide and 5 px high.
            Pages.png(new File(dir, "n_" + i + ".png"), 3, 5);
        }
        AdEngine engine = slot(Pages.page(dir, "<Page><ImageNumber src='n.png' number='7'/></Page>"));
        // The number 7 is a single digit, so the content is one 3 px wide image.
        assertEquals(3, ((BaseView) engine.adContext.root.getChildAt(0)).contentWidth);
    }

    @Test
    public void aSlotFolderWithoutItsSlashKeepsItsFiles() throws Exception {
        File dir = tmp.newFolder();
        Pages.png(new File(dir, "p.png"), 4, 2);
        Pages.page(dir, "<Page><Image src='p.png'/></Page>");
        // The folder path has no trailing slash, yet p.png still loads and the page gets its one
        // child.
        assertEquals(1, slot(dir.getPath()).adContext.root.getChildCount());
    }
}
