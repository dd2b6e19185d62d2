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
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        FloatingAdView floating = find(decor, FloatingAdView.class);
        assertNotNull(floating);
        assertEquals(40f, floating.getTranslationX(), 0);
        assertEquals(120f, floating.getTranslationY(), 0);

        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, floating.getVisibility());
    }
}
