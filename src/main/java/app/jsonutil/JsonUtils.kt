package app.jsonutil

import app.json.GsonProvider
import com.google.gson.Gson
import org.json.JSONObject

/** Reads JSON into a class, null when it doesn't parse. */
object JsonUtils {
    fun <T> fromJson(data: String?, cls: Class<T>): T? = fromJson(GsonProvider.gson, data, cls)

    fun <T> fromJson(gson: Gson, data: String?, cls: Class<T>): T? = runCatching { gson.fromJson(data, cls) }.getOrNull()

    /** The string under [key], "" when absent. */
    fun getString(obj: JSONObject, key: String): String = obj.optString(key)
}
