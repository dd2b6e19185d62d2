/*
 * Dispatches a request using the URL and maps exactly as taken from AppContext, with no merging.
 * preload passes the application context, while request passes the caller's context.
 */
package instant.router.req;

import android.content.Context;

import app.log2.RouterDispatcher;

public class RouterRequest extends BaseRouterRequest {
    public RouterRequest(AppContext appContext) {
        super(appContext);
    }

    @Override
    public void preload(Context context) {
        RouterDispatcher.dispatchPreload(context.getApplicationContext(), url, params, options, extras, flags, callback);
    }

    @Override
    public void request(Context context) {
        RouterDispatcher.dispatchRequest(context, url, params, options, extras, flags, callback);
    }
}
