package j6

import org.json.JSONObject

/**
 * Builds a JSON object: js[key] = value for each field, then build().
 */
class JsonObject2 {
    internal val json = JSONObject()

    fun build(): JSONObject = json
}

operator fun JsonObject2.set(key: String, value: String) {
    json.put(key, value)
}
