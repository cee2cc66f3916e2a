package app.chat2

import app.navigation.ChatNavigatorApi

object ChatNavigatorProvider {
    /**
     * Returns a new instance on every call; nothing is cached.
     */
    fun createNavigator(): ChatNavigatorApi = ChatNavigator()
}
