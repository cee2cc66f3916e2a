/*
 * Registers ProfileNavigator as the LoginNavigator implementation in the service locator, wrapped
 * by lazyNone.
 */
package profile

import app.monitor.lazyNone
import callbacks.ResultHandler
import callbacks.ServiceLocator
import app.login.LoginNavigator

class ProfileModuleRegistrar : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        plugin.register(LoginNavigator::class.java, lazyNone { ProfileNavigator() })
    }

}
