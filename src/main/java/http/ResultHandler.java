/*
 * Delivers HTTP lifecycle callbacks (start, success, failure, finish) to a subclass, either
 * directly on the calling thread when sync is true or as messages posted to the handler's Looper.
 * Posted messages carry Object[] payloads that handleMessage unpacks in the same order before
 * handleSuccess and handleError decode the body and call the abstract hooks.
 */
package http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public abstract class ResultHandler extends Handler {
    /**
     * The what codes that handleMessage switches on; they must stay distinct, and any other value
     * is ignored.
     */
    private static final int FAILURE_MESSAGE = 1;
    private static final int FINISH_MESSAGE = 3;
    private static final int START_MESSAGE = 2;
    private static final int SUCCESS_MESSAGE = 0;
    public String charset;
    // when true, callbacks run directly instead of being posted to the looper
    public boolean sync;

    public ResultHandler(Looper loop, boolean sync) {
        super(loop);
        this.sync = sync;
        charset = "UTF-8";
    }

    public void dispatchFailure(final Throwable error, final String response) {
        if (sync) {
            onFailure(error, response);
        } else sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{
                error, response
        }));
    }

    /**
     * The async payload order statusCode, headers, body must match the casts in handleMessage.
     * Bodies are decoded with new String(bytes), which uses the platform default charset.
     */
    public void dispatchSuccess(final int statusCode, final HashMap headers, final byte[] responseBody) {
        if (sync) {
            onSuccess(statusCode, responseBody == null ? null : new String(responseBody), headers);
        } else sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{
                statusCode, headers, responseBody
        }));
    }

    public void dispatchResponse(int status, HashMap headers, byte[] responseBody) {
        // Only exactly 200 counts as success; 201 or 204, for example, go to onFailure with a
        // ResponseError holding the status and decoded body.
        if (status == 200) dispatchSuccess(status, headers, responseBody);
        else {
            String body = (responseBody == null ? null : new String(responseBody));
            dispatchFailure(new ResponseError(status, body), body);
        }
    }

    public void finish() {
        if (sync) {
            onFinish();
        } else sendMessage(obtainMessage(FINISH_MESSAGE));
    }

    public void start() {
        if (sync) {
            onStart();
        } else sendMessage(obtainMessage(START_MESSAGE));
    }

    public void handleError(Throwable error, String message) {
        onFailure(error, message);
    }

    public void handleSuccess(int statusCode, HashMap headers, byte[] responseBody) {
        onSuccess(statusCode, responseBody == null ? null : new String(responseBody), headers);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                Object[] responses = (Object[]) msg.obj;
                // A null body stays null through handleSuccess rather than becoming an empty
                // string.
                handleSuccess((Integer) responses[0], (HashMap) responses[1], (byte[]) responses[2]);
                break;
            case FAILURE_MESSAGE:
                responses = (Object[]) msg.obj;
                handleError((Throwable) responses[0], (String) responses[1]);
                break;
            case START_MESSAGE:
                onStart();
                break;
            case FINISH_MESSAGE:
                onFinish();
                break;
        }
    }

    public abstract void onSuccess(int statusCode, String response, HashMap headers);

    public abstract void onFailure(Throwable error, String content);

    public abstract void onStart();

    public abstract void onFinish();
}
