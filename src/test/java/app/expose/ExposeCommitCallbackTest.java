/*
 * Drives ExposeCommitCallback with monitor results and checks two outputs. The wrapped
 * ExposeCallback is told only the first outcome for a group object, and only when the model has a
 * group. Every result, however, is logged under the tag TanxExposerUt. The stub callback turns
 * each call into a string in told, so order and arguments can be compared.
 */
package app.expose;

import static org.junit.Assert.assertEquals;

import com.alimm.tanx.core.ad.event.track.expose.ExposeCallback;
import com.tanx.monitor.model.TanxMonitorSingleUrlModel;
import com.tanx.monitor.model.TanxMonitorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExposeCommitCallbackTest {

    private final List<String> told = new ArrayList<>();
    private final ExposeCallback callback = new ExposeCallback() {
        @Override
        public void onFail(int errorCode, String errorMsg, String url) {
            told.add("fail " + errorCode + " " + errorMsg + " " + url);
        }

        @Override
        public void onSucceed(int code, String url) {
            told.add("ok " + code + " " + url);
        }
    };

    @Test
    public void theFirstOutcomeOfAGroupIsToldAndEveryOutcomeIsReported() {
        Object group = new Object();
        ExposeCommitCallback relay = new ExposeCommitCallback(callback);

        // From the logged text, the model's arguments are url, type, group, extra args, code and
        // message.
        relay.fail(new TanxMonitorSingleUrlModel("u1", TanxMonitorType.Companion.getCLICK(), group,
                Collections.singletonMap("k", 1), null, "m"));
        relay.success(new TanxMonitorSingleUrlModel("u2", TanxMonitorType.Companion.getCLICK(), group, null, null, null));

        // Only the first outcome of the group reaches the callback. The failure goes out with code
        // -1 and the model's message, and the later success in the same group is not passed on.
        assertEquals("[fail -1 m u1]", told.toString());
        // A null code is logged as 0 and null args as {}.
        assertEquals("monitor fail type=CLICK code=0 msg=m url=u1 args={k=1}", utLog(0));
        assertEquals("monitor success type=CLICK url=u2 args={}", utLog(1));
    }

    @Test
    public void aModelWithoutAGroupIsOnlyReportedAndOtherTypesCountAsInteract() {
        ExposeCommitCallback relay = new ExposeCommitCallback(callback);

        // A type other than click or expose is logged as INTERACT. Without a group, neither result
        // reaches the callback.
        relay.success(new TanxMonitorSingleUrlModel("u", new TanxMonitorType("play"), null, null, null, null));
        relay.fail(new TanxMonitorSingleUrlModel("u", TanxMonitorType.Companion.getEXPOSE(), null, null, 404, "nf"));

        assertEquals(0, told.size());
        assertEquals("monitor success type=INTERACT url=u args={}", utLog(0));
        assertEquals("monitor fail type=EXPOSE code=404 msg=nf url=u args={}", utLog(1));
    }

    /**
     * Reads the message logged at the given position under the reporting tag.
     */
    private static String utLog(int index) {
        return ShadowLog.getLogsForTag("TanxExposerUt").get(index).msg;
    }
}
