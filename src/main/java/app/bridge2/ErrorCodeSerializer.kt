/*
 * Gson serializer that writes an ErrorCode as its bare integer, so a registered Gson emits 2 for
 * CancelledCode rather than a nested object.
 */
package app.bridge2

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ErrorCodeSerializer : JsonSerializer<ErrorCode> {
    override fun serialize(
        src: ErrorCode,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        // typeOfSrc and context are not needed, because the integer code alone decides the output.
        return JsonPrimitive(src.getCode())
    }
}
