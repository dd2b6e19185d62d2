/*
 * Wraps one static Gson for JSON in both directions. Every static method goes through GSON, and
 * toJsonString, parse and toModel only delegate to toJson or fromJson. getInstance returns a
 * singleton that holds no state of its own.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON through one shared Gson. Text that does not parse gives null.
 */
public final class JsonParser2 {

    private static final JsonParser2 INSTANCE = new JsonParser2();
    private static final Gson GSON = new Gson();

    public static JsonParser2 getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    /**
     * A JsonParseException from Gson (malformed text or a type mismatch) returns null, so a null
     * result can mean bad text or text that Gson itself reads as null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T toModel(String json, Class<T> type) {
        return fromJson(json, type);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(String json, Class<T> type) {
        try {
            // TypeToken.getParameterized builds List<type> at runtime so the elements are made as
            // type and not as Gson's default maps; this is why the cast is unchecked.
            return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
