/*
 * Checks that Robolectric starts the manifest's Application as BaseApp and that BaseApp.Companion
 * tracks it. The Companion must hold the same instance and its app info, and the resumed
 * SplashActivity must be reported as the top Activity. The foreground flag must turn off once that
 * Activity is paused and stopped.
 */
package com.velvidex.base.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvidex.b.base.R;
import com.velvidex.base.business.enter.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void appStartsWithTheLauncherOnSplashLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.Companion.getInstance());
        // The three app-info fields are joined with # so one comparison checks all of them.
        assertEquals("oppo#1.0.1#xzhd", BaseApp.Companion.getAppInfo().channel() + "#"
                + BaseApp.Companion.getAppInfo().appVersion() + "#" + BaseApp.Companion.getAppInfo().product());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.layout_splash_root));
        assertNotNull(splash.findViewById(R.id.layout_splash_container));
        // setup() resumed the splash, so BaseApp must report it as the top Activity.
        assertSame(splash, BaseApp.Companion.getTopActivity());
        assertTrue(BaseApp.Companion.isAppForeground());

        // Only the combined pause and stop is asserted; pause alone is not checked.
        controller.pause().stop();
        assertFalse(BaseApp.Companion.isAppForeground());
    }
}
