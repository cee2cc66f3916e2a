package app.model

import app.monitor.orZeroInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FriendTypeDeserializer : JsonDeserializer<FriendType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FriendType {
        // Values that cannot be read as an int fall back to code 0
        val code = kotlin.runCatching { json?.asInt }.getOrNull()
        // Code 0 resolves to Unknown, so missing or malformed values read as Unknown.
        return FriendType.fromCode(code.orZeroInt())
    }
}
