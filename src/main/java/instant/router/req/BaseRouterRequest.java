/*
 * Base for router requests: the constructor takes the URL, params, options, extras, flags and
 * callback from an AppContext. The map fields share the same objects, so changes made here also
 * show in the AppContext.
 */
package instant.router.req;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class BaseRouterRequest extends Instant.Req {
    public String url;
    public Map params;
    public Map options;
    public Map extras;
    public Map flags;

    public Callback callback;

    public BaseRouterRequest(AppContext appContext) {
        params = appContext.params;
        options = appContext.options;
        extras = appContext.extras;
        flags = appContext.flags;
        callback = appContext.callback;
        url = appContext.url;
    }
}
