/*
 * Tests, run under Robolectric, that nested Group elements loaded from page XML combine their
 * contents' transforms and pass them down. Positions add, alpha multiplies on a 0–255 scale,
 * rotation carries to the children, and visibility is written to the variable store and pushed to
 * descendant views. The second test ties a group's position animation to the play and stop
 * commands and to the group's visibility. Each test builds a fresh controller through load.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zk.adengine.lk_view.AImage;
import com.zk.adengine.lk_view.AText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.adview.AdViewController;
import app.context.AdContext;
import engine.Pages;

@RunWith(RobolectricTestRunner.class)
public class GroupElementTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AdViewController controller;

    /**
     * Builds a controller over a new temporary folder from the given XML and keeps it in the field
     * so tests can later call resume on it; returns the engine's context, which holds the named
     * views, animations and variables.
     */
    private AdContext load(String xml) throws Exception {
        controller = Pages.controller(tmp.newFolder(), xml);
        return controller.getEngine().adContext;
    }

    @Test
    public void nestedGroupsSumPositionsMultiplyAlphaAndPublishVisibility() throws Exception {
        AdContext ctx = load("<Page><Group><Group name='g' x='40' y='#top' alpha='128'>"
                + "<Group name='inner' x='10' rotation='15'><Image name='pic' src='p.png' x='5' alpha='255'/>"
                + "<Text name='t' text='hi'/></Group></Group></Group></Page>");
        GroupElement g = (GroupElement) ctx.namedViews.get("g");
        GroupElement inner = (GroupElement) ctx.namedViews.get("inner");
        AImage pic = (AImage) ctx.namedViews.get("pic");
        assertTrue(ctx.namedViews.get("t") instanceof AText);
        assertEquals(2, ctx.root.getChildCount());

        // Positions add down the chain: g's x of 40 plus inner's 10 gives 50 for inner, and pic's
        // own 5 makes its translationX 55.
        assertEquals(50f, inner.getAbsoluteX(), 0);
        assertEquals(55f, pic.getTranslationX(), 0);
        // inner sets no alpha, so it keeps g's 128; pic's 255 then leaves 128, which the view
        // shows as 128/255 on its 0–1 alpha.
        assertEquals(128f, inner.getAbsoluteAlpha(), 0);
        assertEquals(128 / 255f, pic.getAlpha(), 0.01f);
        assertEquals(15f, inner.getAbsoluteRotation(), 0);
        assertEquals(20, pic.bitmap.getWidth());

        // g's y is bound to the variable top through '#top', so setting top to 7 moves pic's
        // translationY to 7 without a reload.
        ctx.engine.setVariable("top", "7");
        assertEquals(7f, pic.getTranslationY(), 0);

        // Hiding g stores 0.0 under "g.visibility" and reaches inner's absolute visibility and
        // pic's view state; "toggle" then flips all of them back to 1.0 and VISIBLE.
        g.setStyle("false");
        assertEquals("0.0", ctx.variableStore.getValue("g.visibility"));
        assertEquals(0f, inner.getAbsoluteVisibility(), 0);
        assertEquals(View.INVISIBLE, pic.getVisibility());
        g.setStyle("toggle");
        assertEquals("1.0", ctx.variableStore.getValue("g.visibility"));
        assertEquals(View.VISIBLE, pic.getVisibility());
    }

    @Test
    public void animationsMoveTheGroupAndFollowPlayStopAndVisibility() throws Exception {
        // The keyframes run x from 0 to 100 over 1000 ms, so after resume starts the animator, 500
        // ms in puts the group at x 50.
        AdContext ctx = load("<Page><Group><Group name='g'><PositionAnimation><P time='0' x='0'/><P time='1000' x='100' y='50'/>"
                + "</PositionAnimation><Image name='pic' src='p.png'/></Group></Group></Page>");
        GroupElement g = (GroupElement) ctx.namedViews.get("g");
        animation.Element move = ctx.animations.get(0);
        controller.resume();
        move.animator.setCurrentPlayTime(500);
        assertEquals(50f, g.getAbsoluteX(), 0.5f);

        // stop drops the animator to null; play builds a new one, and ending it lands on the last
        // keyframe, x 100 and y 50, which pic picks up as its translationY.
        g.onCommand("stop");
        assertNull(move.animator);
        g.onCommand("play");
        move.animator.end();
        assertEquals(100f, g.getAbsoluteX(), 0);
        assertEquals(50f, ((View) ctx.namedViews.get("pic")).getTranslationY(), 0);

        // Hiding the group stops the animation just as "stop" does, and showing it again restarts
        // it.
        g.setStyle("false");
        assertNull(move.animator);
        g.setStyle("true");
        assertTrue(move.animator.isRunning());
    }
}
