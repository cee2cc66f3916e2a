/*
 * Registers custom Gson deserializers for ChatRoomOnlineUsersRes and ArchiveListRes on the
 * supplied builder, so a Gson built from it parses those two types with them.
 */
package app.chatroom

import app.archives.ArchiveListDeserializer
import app.archives.ArchiveListRes
import app.room.users.ChatRoomOnlineUsersDeserializer
import callbacks.GsonConfigurer
import com.google.gson.GsonBuilder
import com.zalberia.xuance.feature.chat_room.room.users.ChatRoomOnlineUsersRes

class ChatRoomGsonPlugin : GsonConfigurer {
    override fun configure(builder: GsonBuilder) {
        builder.registerTypeAdapter(ChatRoomOnlineUsersRes::class.java, ChatRoomOnlineUsersDeserializer())
        builder.registerTypeAdapter(ArchiveListRes::class.java, ArchiveListDeserializer())
    }
}
