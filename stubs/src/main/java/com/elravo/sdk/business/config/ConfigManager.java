// Stand-in for the Noah ad SDK (not served by any registry): the server config, one JSON object of
// settings per slot key; a missing slot or setting gives the caller's default.
package com.elravo.sdk.business.config;

import org.json.JSONObject;

public class ConfigManager {
    private final JSONObject config;

    public ConfigManager(JSONObject config) {
        this.config = config;
    }

    public int getInt(String slotKey, String key, int defaultValue) {
        JSONObject slot = config.optJSONObject(slotKey);
        return slot == null ? defaultValue : slot.optInt(key, defaultValue);
    }
}
