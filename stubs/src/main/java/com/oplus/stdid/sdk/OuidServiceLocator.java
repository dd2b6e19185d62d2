// Stand-in for the OPPO standard id SDK's link to the device's id service; there is no such service
// here, so the keys it is asked for stay unanswered.
package com.oplus.stdid.sdk;

import android.content.Context;

import java.util.List;

public class OuidServiceLocator {

    public void fetchIds(Context context, List<String> ids, boolean force) {
    }

    public static class SingletonHolder {
        public static final OuidServiceLocator instance = new OuidServiceLocator();
    }
}
