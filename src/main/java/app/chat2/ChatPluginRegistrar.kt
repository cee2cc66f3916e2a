package app.chat2

import callbacks.ResultHandler
import callbacks.ServiceLocator
import app.monitor.lazyNone
import app.navigation.ChatNavigatorApi

internal class ChatPluginRegistrar : ResultHandler {
    override fun register(plugin: ServiceLocator) {
        // ChatNavigator is constructed inside the lambda, not here at registration.
        plugin.bind(ChatNavigatorApi::class.java, lazyNone { ChatNavigator() })
    }
}
