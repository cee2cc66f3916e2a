package app.archives

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/** "list" as an array of archive objects; a missing list, or one that is not an array, gives none. */
class ArchiveListDeserializer : JsonDeserializer<ArchiveListRes> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ArchiveListRes {
        val list = json.asJsonObject["list"] as? JsonArray
        return ArchiveListRes(list?.mapNotNull { it as? JsonObject } ?: emptyList())
    }
}
