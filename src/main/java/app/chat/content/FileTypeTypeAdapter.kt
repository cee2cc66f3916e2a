/*
 * Lets Gson write a FileType as its plain wire string and read it back through fromValue, so Video
 * becomes "mp4" and an unmatched string becomes Unknown; it applies only where registered on the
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

class FileTypeTypeAdapter : JsonSerializer<FileType>,
    JsonDeserializer<FileType> {
    override fun serialize(src: FileType, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src.type)
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, jsonDeserializationContext: JsonDeserializationContext): FileType {
       return FileType.fromValue(json.asString)
    }
}
