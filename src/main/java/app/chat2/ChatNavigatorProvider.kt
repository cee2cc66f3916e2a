/*
 * Returns a new ChatNavigator on every call, typed as the public ChatPlugin.
 */
package app.chat2

import plugin.ChatPlugin

object ChatNavigatorProvider {
    fun createNavigator(): ChatPlugin = ChatNavigator()
}
