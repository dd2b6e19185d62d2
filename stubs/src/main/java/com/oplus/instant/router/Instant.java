// Stand-in for the OPPO instant-app router SDK (com.oplus.instant.router.Instant): the request and
// "from" builder bases that the app extends.
package com.oplus.instant.router;

import android.content.Context;

public abstract class Instant {

    public abstract static class Req {
        public abstract void preload(Context context);

        public abstract void request(Context context);
    }

    public abstract static class FromBuilder {
        public abstract String build();

        public abstract FromBuilder set(String key, String value);

        public abstract FromBuilder setScene(String scene);

        public abstract FromBuilder setTraceId(String traceId);
    }
}
