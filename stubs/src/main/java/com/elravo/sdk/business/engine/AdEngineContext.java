// Stand-in for the Noah ad SDK (not served by any registry): the context of one ad request (slot,
// session, request switches and the SDK context). Reported events are kept in order as
// "event@param@param", as nothing is sent.
package com.elravo.sdk.business.engine;

import android.text.TextUtils;

import com.elravo.api.RequestInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdEngineContext {
    private final String slotKey;
    private final String sessionId = UUID.randomUUID().toString();
    private final RequestInfo requestInfo;
    private final SdkAdContext adContext;
    private final List<String> events = new ArrayList<>();

    public AdEngineContext(String slotKey, RequestInfo requestInfo, SdkAdContext adContext) {
        this.slotKey = slotKey;
        this.requestInfo = requestInfo;
        this.adContext = adContext;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public SdkAdContext getAdContext() {
        return adContext;
    }

    /** A setting of this request's slot. */
    public int getConfigInt(String key, int defaultValue) {
        return adContext.getConfigManager().getInt(slotKey, key, defaultValue);
    }

    public void reportEvent(int event, String[] params) {
        events.add(event + "@" + TextUtils.join("@", params));
    }

    public List<String> getEvents() {
        return events;
    }
}
