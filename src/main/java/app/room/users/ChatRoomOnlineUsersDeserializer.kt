/*
 * Gson deserializer that builds ChatRoomOnlineUsersRes from JSON. The users field is a JSON
 * object; each of its values is deserialized as an AppUser in key iteration order, and the keys
 * themselves are dropped.
 */
package app.room.users

import app.monitor.getBooleanOr
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.chat_room.room.users.ChatRoomOnlineUsersRes
import java.lang.reflect.Type

class ChatRoomOnlineUsersDeserializer : JsonDeserializer<ChatRoomOnlineUsersRes> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChatRoomOnlineUsersRes {
        val jsonObj = json.asJsonObject
        // A missing users field, or one that is not an object, gives an empty list instead of an
        // error.
        val usersObj = jsonObj["users"] as? JsonObject
        val users = usersObj?.keySet()?.map { context.deserialize<AppUser>(usersObj[it], AppUser::class.java) } ?: emptyList()
        val channelExist = jsonObj.getBooleanOr("channel_exist")
        return ChatRoomOnlineUsersRes(
            users = users,
            channelExist = channelExist
        )
    }

}
