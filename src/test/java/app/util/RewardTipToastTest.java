/*
 * Checks that RewardTipToast shows its tip as an extra child of the current activity's content
 * view when the SDK's last init2 argument is true, and that reset removes it again. With that
 * argument false, even showTip adds nothing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class RewardTipToastTest {

    private static ViewGroup contentOf(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void inTestModeTheTipShowsOnTheTopScreenUntilReset() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init2(app, "", 1, "app", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Children are counted first so the checks hold whatever the content view already
        // contains.
        int before = contentOf(activity).getChildCount();

        // The tip arrives as a LinearLayout at the end of the content view, with a TextView first
        // whose text must contain the expected marker.
        RewardTipToast.showTipIfAllowed();
        ViewGroup content = contentOf(activity);
        assertEquals(before + 1, content.getChildCount());
        LinearLayout tip = (LinearLayout) content.getChildAt(before);
        assertTrue(((TextView) tip.getChildAt(0)).getText().toString().contains("测试模式"));

        RewardTipToast.getInstance().reset();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void outsideTestModeNothingIsShown() {
        AdSdkManager.getInstance().init2(RuntimeEnvironment.getApplication(), "", 1, "app", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = contentOf(activity).getChildCount();
        // With the last init2 argument false, showTip leaves the child count unchanged.
        RewardTipToast.showTip();
        assertEquals(before, contentOf(activity).getChildCount());
    }
}
