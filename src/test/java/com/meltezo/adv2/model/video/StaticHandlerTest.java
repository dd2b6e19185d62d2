/*
 * StaticHandler is a singleton Handler taking two message kinds: one sets the listener, and a
 * download-not-install message goes to whichever listener is set when it is handled. Two
 * set-then-notify pairs are queued before the main looper runs. Each apk must therefore reach the
 * listener set just before it, not the last one set.
 */
package com.meltezo.adv2.model.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltezo.base.sdk.ad.model.ApkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticHandlerTest {

    @Test
    public void aDownloadNotInstalledGoesToTheListenerSetBeforeIt() {
        StaticHandler handler = StaticHandler.getInstance();
        RewardEvents first = new RewardEvents();
        RewardEvents second = new RewardEvents();
        ApkEntity firstApk = new ApkEntity();
        ApkEntity secondApk = new ApkEntity();

        handler.sendMessage(handler.obtainMessage(StaticHandler.MSG_SET_LISTENER, first));
        handler.sendMessage(handler.obtainMessage(StaticHandler.MSG_DOWNLOAD_NOT_INSTALL, firstApk));
        handler.sendMessage(handler.obtainMessage(StaticHandler.MSG_SET_LISTENER, second));
        handler.sendMessage(handler.obtainMessage(StaticHandler.MSG_DOWNLOAD_NOT_INSTALL, secondApk));
        // Messages are only queued; nothing is delivered until the main looper is idled.
        assertEquals(0, first.events.size());
        // Runs the queued messages in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[notInstalled]", first.events.toString());
        // assertSame shows the very apk object sent is what the listener got.
        assertSame(firstApk, first.apk);
        assertEquals("[notInstalled]", second.events.toString());
        assertSame(secondApk, second.apk);
    }
}
