/*
 * Registers the RoomListApi client with the ServiceLocator, built by ApiClient.createService
 * inside a lazyNone factory.
 */
package app.rtc

import app.monitor.lazyNone
import app.network2.ApiClient
import callbacks.ResultHandler
import callbacks.ServiceLocator

class RoomApiPlugin : ResultHandler {

    override fun handle(plugin: ServiceLocator) {
        plugin.register(RoomListApi::class.java, lazyNone { ApiClient.createService("", RoomListApi::class.java) })
    }
}
