/*
 * Registers three chat room services with the ServiceLocator, each through a lazyNone factory
 * block: RoomJoinHandler as the ChatRoomJoiner, a ChatRoomRegistry, and the ChatRoomApi client.
 */
package app.chatroom

import app.monitor.lazyNone
import app.network2.ApiClient
import callbacks.ChatRoomRegistry
import callbacks.ResultHandler
import callbacks.ServiceLocator

class ChatRoomPlugin : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        plugin.register(ChatRoomJoiner::class.java, lazyNone { RoomJoinHandler() })
        plugin.register(ChatRoomRegistry::class.java, lazyNone { ChatRoomRegistry() })
        plugin.register(ChatRoomApi::class.java, lazyNone { ApiClient.createService("", ChatRoomApi::class.java) })
    }
}
