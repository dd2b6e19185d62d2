/*
 * Static entry point that hands a context and a record straight to the shared
 * SessionCallbackRouter instance for dispatch.
 */
package dispatch2;

import android.content.Context;

import app.record.DispatchRecord;

import app.session.SessionCallbackRouter;

public abstract class ReportDispatcher extends BaseHandler {

    public static void send(Context context, DispatchRecord record){
        SessionCallbackRouter.getInstance().dispatch(context, record);
    }
}
