package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class GsonFormatter extends JsonFormatter {

    public final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    public final JsonParser parser = new JsonParser();

    public static JsonFormatter create() {
        try {
            // Lets the compiler accept the catch below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Referring to the Gson class ties this method to the Gson class being loadable. The
            // value itself is discarded.
            Class<?> ignore = Gson.class;
            return new GsonFormatter();
        }catch (ClassNotFoundException | NoClassDefFoundError ignore){}
        return null;
    }

    @Override
    public String format(String json) {
        // Accepts any JSON value at the top level, not only objects, and returns it
        // pretty-printed.
        return gson.toJson(parser.parse(json));
    }

}
