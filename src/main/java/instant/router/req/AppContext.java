package instant.router.req;

import com.oplus.instant.router.callback.Callback;

import java.util.Map;

/**
 * What a router request is built from.
 */
public class AppContext {
    public String url;
    public Map params;
    public Map options;
    public Map extras;
    public Map flags;
    public Callback callback;
}
