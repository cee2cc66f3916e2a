/*
 * Gson adapter that writes a MicType as its integer code and reads it back through fromCode, so an
 * unknown number becomes Normal.
 */
package app.rtc.micqueue

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MicTypeAdapter : JsonDeserializer<MicType>, JsonSerializer<MicType> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): MicType {
        // A non-numeric element makes asInt throw instead of falling back to Normal.
        return MicType.fromCode(json.asInt)
    }

    override fun serialize(src: MicType, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src.code)
    }
}
