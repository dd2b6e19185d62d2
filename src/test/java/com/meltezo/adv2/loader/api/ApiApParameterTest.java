/*
 * Tests ApiApParameter.getGlobalParams against scripted replies on the parameter path. Each call
 * reports to an AdServer.Answer, and await blocks until the call has set either data or error.
 */
package com.meltezo.adv2.loader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.loader.AdServer;
import com.meltezo.adv2.model.task.GlobalParamsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class ApiApParameterTest {
    private static final String PARAMETERS = "ap-parameter/parameter/getConfig";

    @Rule
    public final AdServer server = new AdServer();

    @Test
    public void globalParamsArriveAsTheBean() {
        server.reply(PARAMETERS, "{\"code\":0,\"data\":{\"adSdkControlCommands\":{\"needRefreshAdConfig\":true}}}");

        AdServer.Answer answer = new AdServer.Answer();
        ApiApParameter.getGlobalParams(answer);

        // A code-0 reply has its data object parsed into a GlobalParamsBean, down to the nested
        // command flags.
        assertTrue(((GlobalParamsBean) answer.await().data).adSdkControlCommands.needRefreshAdConfig);
    }

    @Test
    public void aReplyWithoutDataOrAFailedCallIsAFailure() {
        // A reply with a non-zero code and no data becomes a failure whose text joins the two
        // fields, here "code:5 message:x".
        server.reply(PARAMETERS, "{\"code\":5,\"message\":\"x\"}");
        AdServer.Answer answer = new AdServer.Answer();
        ApiApParameter.getGlobalParams(answer);
        assertEquals("code:5 message:x", answer.await().error);

        // An HTTP failure status gives an error text that contains the status number.
        server.reply(PARAMETERS, new MockResponse().setResponseCode(503));
        answer = new AdServer.Answer();
        ApiApParameter.getGlobalParams(answer);
        // The error is passed as the assertion message, so a failing run prints the text that came
        // back.
        assertTrue(answer.await().error, answer.error.contains("503"));
    }
}
