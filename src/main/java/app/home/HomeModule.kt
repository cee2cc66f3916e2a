/*
 * Registers the home navigator and home API as lazily built services in the service locator, and
 * adds the main deep-link handler to the schema router.
 */
package app.home

import app.home.tabs2.HomeNavigator
import app.monitor.lazyNone
import app.api.HomeApi
import app.network2.ApiClient
import app.schema.router.SchemaRouter
import callbacks.ResultHandler
import callbacks.ServiceLocator

/**
 * given service 放在此模块
 */
internal class HomeModule : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        plugin.register(HomeNavigator::class.java, lazyNone { HomeServiceImpl() })
        plugin.register(HomeApi::class.java, lazyNone { ApiClient.createService("", HomeApi::class.java) })
        SchemaRouter.registerHandlers(MainDeepLinkHandler())
    }
}
