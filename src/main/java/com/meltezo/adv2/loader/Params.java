/*
 * Builds a mutable, string-keyed map of request parameters. Each put returns the same Params, and
 * params() hands out that live map.
 */
package com.meltezo.adv2.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters built as a chain.
 */
public final class Params {
    private final Map<String, Object> params = new HashMap<>();

    public static Params gen() {
        return new Params();
    }

    public Params put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> params() {
        return params;
    }
}
