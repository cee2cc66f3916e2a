package app.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The app's one Gson, built at start from the builder every adapter source has written to. */
object GsonProvider {
    @JvmField
    var gson: Gson = Gson()

    fun init(builder: GsonBuilder) {
        gson = builder.create()
    }

    fun getGson(): Gson = gson

    fun toJson(src: Any?): String? = runCatching { gson.toJson(src) }.getOrNull()
}
