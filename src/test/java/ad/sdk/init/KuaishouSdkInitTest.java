/*
 * Checks KuaishouSdkInit's channel test, and that Kuaishou attribution through TurboAgent starts
 * only when that test passes and an app id is given. The kuaishou helper writes AppDebug's static
 * channel type, tag and channel before each check and returns the check's answer, and the After
 * method clears the tag.
 */
package ad.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.monitor.log.TurboAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppDebug;

@RunWith(RobolectricTestRunner.class)
public class KuaishouSdkInitTest {

    @After
    public void clearTag() {
        AppDebug.channelTag = "";
    }

    private static boolean kuaishou(String type, String tag, String channel) {
        AppDebug.channelType = type;
        AppDebug.channelTag = tag;
        AppDebug.channel = channel;
        return KuaishouSdkInit.isKuaishouChannel();
    }

    @Test
    public void attributionStartsOnlyOnAKuaishouChannel() {
        // The result is ignored; this call only sets up a channel on which init goes ahead.
        kuaishou("g7", "qzab", "ks_ab");
        KuaishouSdkInit.initKuaishouSdk(RuntimeEnvironment.getApplication(), "k1", "flowers");
        assertEquals("k1", TurboAgent.getAppId());

        // Neither of the next two inits changes the app id: the first channel is not Kuaishou, and
        // the second has an empty id.
        kuaishou("g5", "", "oppo");
        KuaishouSdkInit.initKuaishouSdk(RuntimeEnvironment.getApplication(), "k2", "flowers");
        kuaishou("g5", "", "ks_01");
        KuaishouSdkInit.initKuaishouSdk(RuntimeEnvironment.getApplication(), "", "flowers");
        assertEquals("k1", TurboAgent.getAppId());
    }

    @Test
    public void theChannelTagIsTakenOutBeforeTheCheck() {
        // The prefix ks_ counts, while ksdr_ does not.
        assertTrue(kuaishou("g5", "", "ks_01"));
        assertFalse(kuaishou("g5", "", "ksdr_01"));
        // The tag's own "ks" does not count.
        assertFalse(kuaishou("g5", "ks", "hwks"));
        // g7 tags lose "qz" and g10 tags lose "g10" first.
        assertFalse(kuaishou("g7", "qzks", "hwks"));
        // Under g5 the tag stays qzks, which hwks does not contain, so the channel's ks still
        // counts.
        assertTrue(kuaishou("g5", "qzks", "hwks"));
        assertFalse(kuaishou("g10", "g10ks", "hwks"));
        // Under g7 only qz is removed, so the tag g10ks stays whole and the channel's ks still
        // counts.
        assertTrue(kuaishou("g7", "g10ks", "hwks"));
    }
}
