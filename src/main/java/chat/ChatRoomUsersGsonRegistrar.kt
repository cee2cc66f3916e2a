/*
 * Plugs ChatRoomUsersDeserializer into Gson setup through the GsonConfigurer callback, so Gson
 * built after configure runs parses ChatRoomUsersRes with it.
 */
package chat

import callbacks.GsonConfigurer
import com.google.gson.GsonBuilder

/**
 * Passes ChatRoomUsersRes and ChatRoomUsersDeserializer to builder.registerTypeAdapter together.
 */
class ChatRoomUsersGsonRegistrar : GsonConfigurer {

    override fun configure(
        builder: GsonBuilder
    ) {
        builder.registerTypeAdapter(
            com.zalberia.xuance.core.data.network.model.ChatRoomUsersRes::class.java,
            ChatRoomUsersDeserializer()
        )
    }

}
