/*
 * Registers an AppStatisticApiService factory, wrapped in lazyNone, with the ServiceLocator; the
 * factory builds the Retrofit service through ApiClient.createService with an empty base string.
 */
package app.binding

import app.monitor.lazyNone
import app.network2.ApiClient
import callbacks.ResultHandler
import callbacks.ServiceLocator

class StatisticPluginInstaller : ResultHandler {
    override fun handle(plugin: ServiceLocator) {
        plugin.register(AppStatisticApiService::class.java, lazyNone {
            ApiClient.createService(
                "",
                AppStatisticApiService::class.java
            )
        })
    }
}
