// Stand-in for the Noah ad SDK (not served by any registry): a store of values keyed by int; a
// null value counts as unset.
package com.elravo.common;

import java.util.HashMap;
import java.util.Map;

public class Params {
    private final Map<Integer, Object> values = new HashMap<>();

    public static Params create() {
        return new Params();
    }

    public synchronized Params put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public synchronized Object get(int key) {
        return values.get(key);
    }

    public synchronized Object get(int key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
