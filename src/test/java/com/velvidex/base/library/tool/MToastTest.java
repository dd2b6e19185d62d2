/*
 * Checks MToast through Robolectric's ShadowToast: show displays its text, and blank text shows
 * nothing. showDebug shows only while MLog logging is on.
 */
package com.velvidex.base.library.tool;

import static org.junit.Assert.assertEquals;

import com.velvidex.base.library.tool.log.MLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MToastTest {

    @Test
    public void showShowsTheText() {
        MToast.show("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankTextAndDebugTextWithLoggingOffShowNothing() {
        // Logging off first, so showDebug is held back; the count must stay 0 across all three
        // calls, blank ones included.
        MLog.setLogEnable(false);
        MToast.show("  ");
        MToast.showLong("", android.widget.Toast.LENGTH_LONG);
        MToast.showDebug("debug");
        assertEquals(0, ShadowToast.shownToastCount());

        // With logging back on, the same debug call now shows.
        MLog.setLogEnable(true);
        MToast.showDebug("debug");
        assertEquals("debug", ShadowToast.getTextOfLatestToast());
    }
}
