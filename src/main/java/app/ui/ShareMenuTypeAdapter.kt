/*
 * Gson deserializer that maps an integer style code to ShareMenuType and falls back to Custom.
 */
package app.ui

import app.monitor.orZeroInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ShareMenuTypeAdapter : JsonDeserializer<ShareMenuType> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ShareMenuType {
        // An element that can't be read as an int throws and is caught, and a code such as 3
        // matches nothing; both give Custom.
        return try {
            val itype = json?.asInt
            ShareMenuType.values().find {
                it.style == itype.orZeroInt()
            } ?: ShareMenuType.Custom
        } catch (e: Throwable) {
            ShareMenuType.Custom
        }
    }
}
