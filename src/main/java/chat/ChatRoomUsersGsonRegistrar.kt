package chat

import callbacks.GsonConfigurer
import com.google.gson.GsonBuilder

/**
 * Passes ChatRoomUsersRes and ChatRoomUsersDeserializer to builder.e together.
 */
class ChatRoomUsersGsonRegistrar : GsonConfigurer {

    override fun configure(
        builder: GsonBuilder
    ) {
        builder.e(
            com.zalberia.xuance.core.data.network.model.ChatRoomUsersRes::class.java,
            ChatRoomUsersDeserializer()
        )
    }

}
