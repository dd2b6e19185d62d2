/*
 * Moshi-backed formatter that re-serializes any JSON value with four-space indentation.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import okio.Buffer;

public class MoshiFormatter extends JsonFormatter {

    public final Moshi moshi = new Moshi.Builder().build();
    public final JsonAdapter adapter = moshi.adapter(Object.class).indent("    ");

    public static JsonFormatter create() {
        try {
            // The class is checked before construction, so the Moshi field initializers run only
            // when the library can be loaded.
            Class.forName("com.squareup.moshi.Moshi");
            return new MoshiFormatter();
        }catch (ClassNotFoundException ignore){}
        return null;
    }

    @Override
    public String format(String json) {
        JsonReader jsonReader = JsonReader.of(new Buffer().writeUtf8(json));
        String ret = "";
        try {
            // readJsonValue reads objects, arrays and scalars; a read error leaves ret as the
            // empty string.
            ret = adapter.toJson(jsonReader.readJsonValue());
        } catch (IOException e) {}
        return ret;
    }
}
