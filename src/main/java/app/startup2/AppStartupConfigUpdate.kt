/*
 * Fetches the startup config over ApiService on the main dispatcher and hands its payload to every
 * JsonCallback gathered from ServiceRegistry. It fetches once in init and again each time the
 * account event flow emits a LoggedIn state. Only one fetch is in flight at a time, because each
 * new request cancels the previous job. A failed fetch is only logged, and consumers then receive
 * nothing.
 */
package app.startup2

import android.content.Context
import app.account.ApiService
import app.json.JsonCallback
import logging.LogManager
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.result.ApiResult
import app.user.ProfileState
import account.AccountService
import callbacks.ContextInitializer
import callbacks.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import app.service.ServiceRegistry

class AppStartupConfigUpdate : ContextInitializer {

    private var updateJob: Job? = null

    /**
     * Set in init before the first updateConfig call, which reads it.
     */
    private lateinit var consumers: List<JsonCallback>

    private fun updateConfig() {
        // Cancels any pending fetch, so a rapid re-login cannot deliver an older response after a
        // newer one.
        updateJob?.cancel()
        updateJob = launchOnMain {
            val api = ServiceLocator.getTypeService(ApiService::class.java)
            when (val ret = api.startUpConfig().await()) {
                is ApiResult.Failure -> {
                    LogManager.instance.error("AppStartup", ret.toString())
                }
                is ApiResult.Success -> {
                    val data = ret.data.data
                    for (consumer in consumers) {
                        consumer.accept(data)
                    }
                }
            }
        }
    }

    override fun init(appContext: Context) {
        // Must run before updateConfig, otherwise reading the lateinit consumers throws.
        consumers = ServiceRegistry.collect(JsonCallback::class.java)

        updateConfig()

        // Reload the startup config whenever the user logs in
        ServiceLocator.getTypeService(AccountService::class.java).eventFlow.filterIsInstance<ProfileState.LoggedIn>().onEach {
            updateConfig()
        }.launchShareIn()
    }
}
