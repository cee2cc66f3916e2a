/*
 * On handle, registers ChatNavigator construction, wrapped by lazyNone, under ChatPlugin's class
 * in the given ServiceLocator.
 */
package app.chat2

import callbacks.ResultHandler
import callbacks.ServiceLocator
import app.monitor.lazyNone
import plugin.ChatPlugin

internal class ChatPluginRegistrar : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        plugin.register(ChatPlugin::class.java, lazyNone { ChatNavigator() })
    }
}
