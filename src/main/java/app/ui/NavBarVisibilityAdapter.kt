/*
 * Gson deserializer that maps an integer style code to NavBarVisibility and falls back to Normal.
 */
package app.ui

import app.monitor.orZeroInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NavBarVisibilityAdapter : JsonDeserializer<NavBarVisibility> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NavBarVisibility {
        // An element Gson can't read as an int throws and is caught, and an unmatched code such as
        // 7 misses the find; both give Normal.
        return try {
            val itype = json?.asInt
            NavBarVisibility.values().find {
                it.style == itype.orZeroInt()
            } ?: NavBarVisibility.Normal
        } catch (e: Throwable) {
            NavBarVisibility.Normal
        }
    }

}
