package app.jsonutil

import app.json.GsonProvider
import com.google.gson.Gson

/** Reads JSON into a class, null when it doesn't parse. */
object JsonUtils {
    fun <T> fromJson(data: String?, cls: Class<T>): T? = fromJson(GsonProvider.gson, data, cls)

    fun <T> fromJson(gson: Gson, data: String?, cls: Class<T>): T? = runCatching { gson.fromJson(data, cls) }.getOrNull()
}
