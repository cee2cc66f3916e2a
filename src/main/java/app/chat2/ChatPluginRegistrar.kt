package app.chat2

import callbacks.ResultHandler
import callbacks.ServiceLocator
import app.monitor.lazyNone
import app.navigation.ChatNavigatorApi

internal class ChatPluginRegistrar : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        // ChatNavigator is constructed inside the lambda, not here at registration.
        plugin.register(ChatNavigatorApi::class.java, lazyNone { ChatNavigator() })
    }
}
