package app.thirdparty

import account.AccountService
import app.account.BanInfoAdapterFactory
import app.account.LoggingInterceptor
import app.account.SignInterceptor
import app.core.AppConfig
import app.json.GsonProvider
import app.network2.ApiClient
import app.network2.HostResolver
import app.network2.NetworkConfig
import callbacks.ServiceLocator
import com.google.gson.Gson
import logging.LogManager
import okhttp3.Interceptor
import retrofit2.CallAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands the app's [AppNetworkConfig] to [ApiClient]; [errorHandler] hears of every failed call.
 */
internal class ApiServiceTask : InitTask("api") {
    override fun execute(name: String) {
        ApiClient.init(AppNetworkConfig())
    }

    fun interface ErrorHandler {
        fun handleError(
            httpCode: Int,
            businessErrorCode: Int,
            errorMessage: String?,
            annotations: Array<Annotation>
        )
    }

    companion object {
        var errorHandler: ErrorHandler = ErrorHandler { httpCode, businessErrorCode, errorMessage, _ ->
            LogManager.e("framework:api", "request failed: $httpCode-$businessErrorCode, $errorMessage")
        }
    }
}

/**
 * The network setting of the app. The backend address is read at start from the system property
 * [BASE_URL_PROPERTY] (this machine by default). Each request carries the current user's token
 * under [TOKEN_HEADER]. No key is configured for @Encrypted bodies, so they go out as plain JSON.
 */
class AppNetworkConfig(
    private val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL,
) : NetworkConfig {
    private val extraHeaders = ConcurrentHashMap<String, String>()

    override val hostResolver: HostResolver = object : HostResolver {
        override fun resolveHost(type: String): String = baseUrl
    }
    override val isDebug: Boolean get() = AppConfig.debug
    override val gson4: Gson get() = GsonProvider.gson.newBuilder().registerTypeAdapterFactory(BanInfoAdapterFactory()).create()
    override val hostParams: (String) -> String? = { null }
    override val interceptors: List<Interceptor> = listOf(SignInterceptor(), LoggingInterceptor())

    override fun addHeader(key: String, value: String) {
        extraHeaders[key] = value
    }

    override val headers: Map<String, String>
        get() {
            val token = runCatching { ServiceLocator.get(AccountService::class.java).user?.token }.getOrNull()
            return if (token.isNullOrEmpty()) extraHeaders.toMap() else extraHeaders + (TOKEN_HEADER to token)
        }
    override val callAdapterFactory: CallAdapter.Factory? = null
    override val networkInterceptors: List<Interceptor> = emptyList()
    override val encryptor: (String) -> String = { it }

    override fun log(tag: String, msg: String) {
        LogManager.d(tag, msg)
    }

    companion object {
        const val BASE_URL_PROPERTY = "xuance.api.baseUrl"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
        const val TOKEN_HEADER = "xuance_token"
    }
}
