/*
 * Drives AdDisplayManager's close-ad flow under Robolectric. Each test writes a close page and a
 * floating page into a temporary folder, shows the ad in a new activity, advances the main looper
 * and then inspects the views added to the window's decor view. The close page's anim_end command
 * hands over to the floating page. The floating page's variable commands set the floating view's
 * position and size before its unlock command. The tests check the timing of that hand-off and the
 * final visibility of both views.
 */
package com.zk.adengine.lk_sdkwrapper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import engine.Pages;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the first direct child of parent that is an instance of type, or null. It does not
     * search deeper, so the assertions rely on the ad views being direct children of the decor
     * view.
     */
    private static <T> T find(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void theClosePageEndsItsAnimationAndTheFloatingAdTakesItsPlace() throws Exception {
        File base = tmp.newFolder();
        // The close page fires anim_end after a 100 ms delay, which is why the floating view is
        // looked for after idling exactly 100 ms below.
        Pages.page(new File(base, "close"), "<Page><Trigger><Command command='anim_end' delay='100'/></Trigger></Page>");
        Pages.page(new File(base, "floating"), "<Page><Trigger><VariableCommand name='ad_x' expression='40'/>"
                + "<VariableCommand name='ad_y' expression='120'/><Command command='unlock'/></Trigger></Page>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        AdDisplayManager.AdParams params = new AdDisplayManager.AdParams();
        params.type = AdDisplayManager.TYPE_CLOSE;
        params.basePath = base.getPath();
        params.bounds = "0,0,10,0,50";

        AdDisplayManager.getInstance().showAd(null, activity, activity, params);
        CloseAdView close = find(decor, CloseAdView.class);
        assertNotNull(close);
        // Advancing 100 ms runs the delayed anim_end, so the floating page's trigger has set ad_x
        // to 40 and ad_y to 120, seen below as the view's translations.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        FloatingAdView floating = find(decor, FloatingAdView.class);
        assertNotNull(floating);
        assertEquals(40f, floating.getTranslationX(), 0);
        assertEquals(120f, floating.getTranslationY(), 0);

        // A further second lets later main-looper work run. By then the close view is hidden and
        // the floating view is still shown.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, floating.getVisibility());
    }

    // Shows a close ad: the close page is close; the floating page runs the commands floating, then unlocks.
    private ViewGroup showClose(String close, String floating) throws Exception {
        File base = tmp.newFolder();
        Pages.page(new File(base, "close"), close);
        Pages.page(new File(base, "floating"), "<Page><Trigger>" + floating + "<Command command='unlock'/></Trigger></Page>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdDisplayManager.AdParams params = new AdDisplayManager.AdParams();
        params.type = AdDisplayManager.TYPE_CLOSE;
        params.basePath = base.getPath();
        params.bounds = "0,0,10,0,50";
        AdDisplayManager.getInstance().showAd(null, activity, activity, params);
        // Idling 1000 ms runs the main-looper tasks due within that time, so callers only see the
        // end state and not the hand-off in progress.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void theFloatingAdTakesItsSize() throws Exception {
        // ad_width 60 and ad_height 30 become the floating view's layout params width and height.
        ViewGroup decor = showClose("<Page/>", "<VariableCommand name='ad_width' expression='60'/><VariableCommand name='ad_height' expression='30'/>");
        ViewGroup.LayoutParams size = find(decor, FloatingAdView.class).getLayoutParams();
        assertEquals(60, size.width);
        assertEquals(30, size.height);
    }

    @Test
    public void anAnimEndAtOnceStillClosesThePageAndShowsTheFloatingAd() throws Exception {
        // anim_end with no delay attribute fires straight from the close page's trigger, yet it
        // reaches the same end state as the 100 ms version.
        ViewGroup decor = showClose("<Page><Trigger><Command command='anim_end'/></Trigger></Page>", "");
        assertEquals(View.INVISIBLE, find(decor, CloseAdView.class).getVisibility());
        assertEquals(View.VISIBLE, find(decor, FloatingAdView.class).getVisibility());
    }
}
