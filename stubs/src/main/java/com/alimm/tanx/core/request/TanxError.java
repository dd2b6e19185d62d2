package com.alimm.tanx.core.request;

/** Stand-in for the Tanx SDK's error. */
public class TanxError {
    private final String message;

    public TanxError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
