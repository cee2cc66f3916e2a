/*
 * When handle is called, registers AppRtcApiService and PayApi in the ServiceLocator. Each is
 * wrapped in lazyNone, so ApiClient only builds it, with base "", when it is first read.
 */
package app.init

import app.monitor.lazyNone
import app.network2.ApiClient
import callbacks.ResultHandler
import callbacks.ServiceLocator

/** Registers AppRtcApiService, which InitRtcRunnable's mic service looks up through ServiceLocator. */
class PreferenceStore : ResultHandler {
    override fun handle(locator: ServiceLocator) {
        locator.register(AppRtcApiService::class.java, lazyNone { ApiClient.createService("", AppRtcApiService::class.java) })
        locator.register(PayApi::class.java, lazyNone { ApiClient.createService("", PayApi::class.java) })
    }
}
