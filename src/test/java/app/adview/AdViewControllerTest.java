package app.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zk.adengine.lk_sdkwrapper.BaseAdView;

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

import java.util.HashMap;
import java.util.Map;

import engine.Pages;

@RunWith(RobolectricTestRunner.class)
public class AdViewControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    @Config(qualifiers = "w800dp-h360dp-xxhdpi")
    public void createsItsPageOnceAndReleasesIt() throws Exception {
        String page = Pages.page(tmp.newFolder(), "<Page><Group><Image name='i' src='p.png'/></Group></Page>");
        Pages.png(new java.io.File(page, "p.png"), 4, 4);
        AdViewController controller = new AdViewController(RuntimeEnvironment.getApplication(), 1, 0, 0);
        assertEquals(1080, controller.adFactory.requestedWidth);
        assertEquals(2400, controller.adFactory.requestedHeight);

        View view = controller.createAdView(page, null);
        assertSame(view, controller.createAdView("elsewhere/", null));
        assertEquals(1, ((android.view.ViewGroup) view).getChildCount());

        controller.setMute(true);
        assertEquals("1", controller.getMuteController().adContext.variableStore.getValue("mute_external"));
        controller.onAdSizeChanged(page + "p.png", 1f, false, false);
        assertNull(controller.soundPool);
        controller.setMute(false);
        controller.onAdSizeChanged(page + "p.png", 1f, false, false);
        assertTrue(Shadows.shadowOf(controller.soundPool).wasPathPlayed(page + "p.png"));

        controller.release2();
        assertNull(controller.adFactory);
        assertNull(controller.soundPool);
        assertEquals(0, ((android.view.ViewGroup) view).getChildCount());
    }

    @Test
    public void theManagerPlacesRegistersResumesAndDestroysSlotViews() throws Exception {
        String page = Pages.page(tmp.newFolder(), "<Page/>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewManager manager = new AdViewManager();
        assertNull(manager.createView(activity, page, 1, 2, true, new HashMap(), null, 300, null, 200));

        manager.setContext(activity);
        Map<String, String> values = new HashMap<>();
        values.put("slot", "7");
        BaseAdView view = (BaseAdView) manager.createView(activity, page, 10, 20, true, new HashMap(), null, 300, values, 200);
        assertTrue(manager.views.isEmpty());
        ShadowLooper.idleMainLooper();
        assertSame(view, manager.views.get(view.getViewId()));
        assertEquals(10f, view.getX(), 0);
        assertTrue(view.controller.pendingResume);
        assertEquals(7f, view.controller.getMuteController().getValue("slot"), 0);
        assertEquals(300, view.controller.adFactory.requestedWidth);

        manager.pauseView(view);
        assertTrue(!view.controller.pendingResume);
        manager.destroyView(view);
        assertTrue(manager.views.isEmpty());
        assertNull(view.controller.adFactory);
    }
}
