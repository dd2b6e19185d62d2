package trace;

import java.util.Map;

/**
 * 事件上报回调
 */
public interface TraceListener {

    /**
     *
     * @param type event 类型
     * @param map exts
     */
    void onTrace(String type, int tag, Object subTag, Object error, Object code, Map map);
}
