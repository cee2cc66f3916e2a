/*
 * Reads the "channels" array of a JSON object as a list of XChannelRoom and wraps only its first
 * entry. ChannelListType supplies the generic list type that Gson needs.
 */
package app.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.zalberia.xuance.model.room.XChannelRoom
import java.lang.reflect.Type

class ChannelRoomListDeserializer : JsonDeserializer<ChannelRoomWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ChannelRoomWrapper {
        val all = context.deserialize<List<XChannelRoom>>(
            json.asJsonObject["channels"],
            ChannelListType().type
        )
        // Only the first channel is kept
        val first = all.orEmpty().firstOrNull()
        // A null or empty list leaves room null, since orEmpty and firstOrNull both tolerate it.
        return ChannelRoomWrapper(room = first)
    }

    class ChannelListType : TypeToken<List<XChannelRoom>>()
}
