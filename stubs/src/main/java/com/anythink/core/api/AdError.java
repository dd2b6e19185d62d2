package com.anythink.core.api;

/** Stand-in for the AnyThink SDK's error. */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "code[" + code + "],desc[" + desc + "]";
    }
}
