package com.meltezo.adv2.hit;

import java.util.LinkedHashMap;
import java.util.Map;

import app.report.LogClient;

/**
 * One analytics event: hit names it, put adds its properties and send hands it to the remote log,
 * with the event name as the record's tag and "hit" as its module.
 */
public class HitProperty {
    private final String event;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    private HitProperty(String event) {
        this.event = event;
    }

    public static HitProperty hit(String event) {
        return new HitProperty(event);
    }

    /**
     * An "AdData" event carrying the given ad_action.
     */
    public static HitProperty hitAdDataWithAdAction(String adAction) {
        return hit("AdData").put("ad_action", adAction);
    }

    public HitProperty put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public void send() {
        LogClient.getInstance().logWithMap(event, "hit", properties);
    }
}
