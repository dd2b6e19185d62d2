package com.anythink.core.api;

/** Stand-in for the AnyThink SDK's shown-ad information. */
public class ATAdInfo {
    private final String requestId;

    public ATAdInfo(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
