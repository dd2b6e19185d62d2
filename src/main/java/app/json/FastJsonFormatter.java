/*
 * Fastjson-backed formatter; create returns null when the fastjson classes cannot be loaded.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.TimeZone;

public class FastJsonFormatter extends JsonFormatter {
    public static JsonFormatter create() {
        try {
            // Lets the compiler accept the catch below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading a static field of JSON forces the class to load, which throws
            // NoClassDefFoundError if fastjson is absent.
            TimeZone ignore = JSON.defaultTimeZone;
            return new FastJsonFormatter();
        }catch (ClassNotFoundException | NoClassDefFoundError ignore){}
        return null;
    }

    @Override
    public String format(String json) {
        // parseObject expects a JSON object; PrettyFormat adds the indentation.
        return JSON.toJSONString(JSON.parseObject(json), SerializerFeature.PrettyFormat);
    }
}
