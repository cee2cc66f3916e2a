/*
 * Gson adapter that turns a JSON string into a MediaType through fromType, so any unrecognised
 * value becomes Unknown rather than failing.
 */
package app.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MediaTypeDeserializer: JsonDeserializer<MediaType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): MediaType {
        return MediaType.fromType(json.asString)
    }
}
