/*
 * Loads small page layouts through Pages.controller into an AdViewController and drives them with
 * synthetic touches on the context's root view to check Button and TriggerList. Each test's markup
 * is wrapped in a page whose inner group is named g and sits at x 5, so the body's coordinates
 * shift by 5. Triggers run their commands in order on matching events, honouring conditions and
 * delays. Delayed commands wait on the main looper, which the tests advance with ShadowLooper; the
 * controller field is kept so the sound test can reach its soundIds.
 */
package ui.widget;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import app.adview.AdViewController;
import app.context.AdContext;
import engine.Pages;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AdViewController controller;

    /**
     * Each load gets a fresh folder from tmp; the body is nested in group g, whose x of 5 offsets
     * its bounds.
     */
    private AdContext load(String body) throws Exception {
        controller = Pages.controller(tmp.newFolder(), "<Page><Group><Group name='g' x='5'>" + body + "</Group></Group></Page>");
        return controller.getEngine().adContext;
    }

    private static void touch(View root, int action, float x, float y) {
        // The down time is 0 and the event time the current uptime, with no meta state;
        // dispatching through the root lets the view tree find which view the point hits.
        root.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aClickRunsTheClickTriggerAndSwapsTheImages() throws Exception {
        AdContext ctx = load("<Button name='b' x='10' y='20' w='100' h='50'>"
                + "<Normal><Image src='p.png'/></Normal><Pressed><Image src='p.png'/></Pressed>"
                + "<Trigger event='click'><VariableCommand name='count' expression='#count+1'/>"
                + "<Command command='vibrate'/><Command command='later' delay='100'/></Trigger></Button>");
        Button button = (Button) ctx.namedViews.get("b");
        // x 10 plus the group's 5 gives left 15; right is 15 + 100 = 115 and bottom is 20 + 50 =
        // 70.
        assertEquals(new RectF(15, 20, 115, 70), button.bounds);
        View normal = (View) button.normalImage.children.get(0);
        View pressed = (View) button.pressedImage.children.get(0);
        // Before any touch, only the normal image is visible.
        assertEquals(View.INVISIBLE, pressed.getVisibility());

        // (20, 30) lies inside 15..115 by 20..70, so the press swaps to the pressed image.
        touch(ctx.root, MotionEvent.ACTION_DOWN, 20, 30);
        assertEquals(View.VISIBLE, pressed.getVisibility());
        assertEquals(View.INVISIBLE, normal.getVisibility());
        touch(ctx.root, MotionEvent.ACTION_UP, 20, 30);
        assertEquals(View.VISIBLE, normal.getVisibility());
        // count starts unset and #count+1 gives 1, stored as the float string '1.0'.
        assertEquals("1.0", ctx.variableStore.getValue("count"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrate command is expected to vibrate for 50 ms.
        assertEquals(50, Shadows.shadowOf(vibrator).getMilliseconds());

        // x 200 lies right of 115, so this tap misses the button and count stays 1.
        touch(ctx.root, MotionEvent.ACTION_DOWN, 200, 30);
        touch(ctx.root, MotionEvent.ACTION_UP, 200, 30);
        assertEquals("1.0", ctx.variableStore.getValue("count"));

        // After onCommand with 'false', a tap inside the bounds no longer runs the click trigger.
        button.onCommand("false");
        touch(ctx.root, MotionEvent.ACTION_DOWN, 20, 30);
        touch(ctx.root, MotionEvent.ACTION_UP, 20, 30);
        assertEquals("1.0", ctx.variableStore.getValue("count"));
        // Advances the main looper past the 100 ms delay of the later command queued by the first
        // click.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
    }

    @Test
    public void aCommandWithoutANameIsSkippedAndTheRestOfTheTriggerRuns() throws Exception {
        // The bare Command has no name; it is expected to be passed over while the VariableCommand
        // after it still sets count.
        AdContext ctx = load("<Button name='b' x='10' y='20' w='100' h='50'><Normal><Image src='p.png'/></Normal>"
                + "<Trigger event='click'><Command/><VariableCommand name='count' expression='1'/></Trigger></Button>");

        touch(ctx.root, MotionEvent.ACTION_DOWN, 20, 30);
        touch(ctx.root, MotionEvent.ACTION_UP, 20, 30);

        assertEquals("1.0", ctx.variableStore.getValue("count"));
    }

    @Test
    public void triggerListFiresOnlyItsEventAndCommandsFollowTheirConditions() throws Exception {
        AdContext ctx = load("<Image name='i' src='p.png'/>");
        // A TriggerList built straight on the context and fed hand-written markup, with no Button
        // around it.
        TriggerList list = new TriggerList(ctx);
        android.util.Xml.newPullParser();
        org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
        parser.setInput(new java.io.StringReader("<Triggers><Trigger event='down'><VariableCommand name='d' expression='1'/></Trigger>"
                + "<Trigger event='up'><VariableCommand name='u' expression='2' condition='#go'/>"
                + "<VariableCommand name='late' expression='3' delay='50'/>"
                + "<SoundCommand name='s' sound='0.5'/><SoundCommand name='t' play='0' reset='0'/>"
                + "<Sound sound='a.ogg' volume='0.5' loop='true'/></Trigger></Triggers>"));
        // Moves the parser from the document start onto the Triggers tag before it is handed to
        // parseTriggers.
        parser.next();
        assertTrue(list.parseTriggers(parser, "Triggers"));

        list.fireTriggers("up");
        // Firing up runs only the up trigger, so d stays unset; u's condition reads go, which is
        // unset and so false; late is still waiting out its 50 ms delay.
        assertEquals(null, ctx.variableStore.getValue("d"));
        assertEquals(null, ctx.variableStore.getValue("u"));
        assertEquals(null, ctx.variableStore.getValue("late"));
        // After 50 ms of looper time the delayed command has run.
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        assertEquals("3.0", ctx.variableStore.getValue("late"));
        // s gives only sound='0.5', yet both s.sound and s.play read 0.5; t's play='0' gives
        // t.play 0.
        assertEquals("0.5", ctx.variableStore.getValue("s.sound"));
        assertEquals("0.5", ctx.variableStore.getValue("s.play"));
        assertEquals("0.0", ctx.variableStore.getValue("t.play"));
        // The Sound element is expected to load a.ogg, under the context's asset prefix, into the
        // controller's soundIds.
        assertTrue(controller.soundIds.containsKey(ctx.assetPrefix + "a.ogg"));

        // With go set to 1, the condition on u now holds.
        ctx.variableStore.setValue("go", "1");
        list.fireTriggers("up");
        assertEquals("2.0", ctx.variableStore.getValue("u"));
        list.fireTriggers("down");
        assertEquals("1.0", ctx.variableStore.getValue("d"));
        // Both triggers stay in the list after firing.
        assertFalse(list.triggers.isEmpty());
    }
}
