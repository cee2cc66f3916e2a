package profile

import app.monitor.lazyNone
import callbacks.ResultHandler
import callbacks.ServiceLocator
import navigation.LoginNavigator

class ProfileModuleRegistrar : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        // The navigator is built on first lookup, not at registration.
        plugin.register(LoginNavigator::class.java, lazyNone { ProfileNavigator() })
    }

}
