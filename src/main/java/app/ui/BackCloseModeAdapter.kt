/*
 * Gson deserializer that maps an integer style code to a BackCloseMode and falls back to Back.
 */
package app.ui

import app.monitor.orZeroInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * [BackCloseMode]适配器
 */
class BackCloseModeAdapter : JsonDeserializer<BackCloseMode> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): BackCloseMode {
        // An element Gson can't read as an int throws and is caught, and an unmatched code such as
        // 5 misses the find; both give Back.
        return try {
            val itype = json?.asInt
            BackCloseMode.values().find {
                it.style == itype.orZeroInt()
            } ?: BackCloseMode.Back
        } catch (e: Throwable) {
            BackCloseMode.Back
        }
    }
}
