// Stand-in for the Aliyun SLS Android producer SDK (not served by the registry): one log record.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public void putContents(Map contents) {
        for (Object e : contents.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            putContent(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
    }

    public Map<String, String> getContent() {
        return content;
    }
}
