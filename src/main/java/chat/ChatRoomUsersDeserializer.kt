/*
 * Turns a chat room users response, whose users field is a keyed JSON object, into a flat list of
 * AppUser and drops the keys.
 */
package chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.data.network.model.ChatRoomUsersRes
import java.lang.reflect.Type

class ChatRoomUsersDeserializer : JsonDeserializer<com.zalberia.xuance.core.data.network.model.ChatRoomUsersRes> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): com.zalberia.xuance.core.data.network.model.ChatRoomUsersRes {
        // A missing or non-object users field yields an empty list. A top level that is not an
        // object makes asJsonObject throw.
        val usersObj = json.asJsonObject.get("users") as? JsonObject
        val users = usersObj?.let {
            val keys = usersObj.keySet()
            // Order follows the object's key order; for example, users {a:{..},b:{..}} gives two
            // AppUser, a then b.
            keys.map { context.deserialize<AppUser>(usersObj.get(it), AppUser::class.java) }
        } ?: emptyList()
        return ChatRoomUsersRes(users = users)
    }

}
