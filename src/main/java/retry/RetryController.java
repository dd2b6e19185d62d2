package retry;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Holds the KS global id that GlobalIdListener stores, and waits once more for it when it has not come.
 */
public class RetryController {
    public static volatile String globalId;

    public final Context context;
    public final Handler handler;
    public boolean finished;

    public RetryController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public boolean shouldRetry() {
        return !finished && TextUtils.isEmpty(globalId);
    }

    public void finish() {
        finished = true;
    }
}
