package app.config2

import app.account.ApiService
import app.monitor.lazyNone
import app.network2.ApiClient
import callbacks.ResultHandler
import callbacks.ServiceLocator
import oaid.upload.ImageUploadApi

/** Registers the app module's API services (app info and start config, image upload). */
class AppPluginRegistrar : ResultHandler {
    override fun handle(locator: ServiceLocator) {
        locator.register(ApiService::class.java, lazyNone { ApiClient.createService("", ApiService::class.java) })
        locator.register(ImageUploadApi::class.java, lazyNone { ApiClient.createService("", ImageUploadApi::class.java) })
    }
}
