/*
 * Lets Gson write a GiftMode as its wire string and read it back through fromValue, so Large
 * becomes "big" and an unmatched string becomes Unknown; it applies only where registered on the
 * Gson instance.
 */
package app.chat.content

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class GiftModeTypeAdapter : JsonSerializer<GiftMode>,
    JsonDeserializer<GiftMode> {
    override fun serialize(src: GiftMode, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src.mode)
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, jsonDeserializationContext: JsonDeserializationContext): GiftMode {
       return GiftMode.fromValue(json.asString)
    }
}
