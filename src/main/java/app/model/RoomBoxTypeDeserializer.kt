/*
 * Gson adapter that turns a JSON string into a RoomBoxType through fromType, so any unrecognised
 * value becomes Unknown instead of failing.
 */
package app.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RoomBoxTypeDeserializer: JsonDeserializer<RoomBoxType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): RoomBoxType {
        return RoomBoxType.fromType(json.asString)
    }
}
