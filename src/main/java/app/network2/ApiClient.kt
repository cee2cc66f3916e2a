/*
 * Central Retrofit setup. init stores a NetworkConfig, and the first read of client builds one
 * shared OkHttpClient from it. createService derives per-service clients and Retrofit instances
 * from that base client. init must run before client or createService is touched, or the lateinit
 * config throws.
 */
package app.network2

import app.net.header.HeaderInterceptor
import app.network3.RequestBodyConverterFactory
import calladapter.ApiCallAdapterFactory
import evbetec.CoroutineCallAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit.SECONDS

object ApiClient {
    lateinit var config: NetworkConfig

    /**
     * The lazy delegate below runs this once, so later init calls do not change this client's
     * interceptors or timeouts.
     */
    private object HttpClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            val builder = OkHttpClient.Builder().apply {
                // 添加公共拦截器
                addNetworkInterceptor(HeaderInterceptor())
                // 可配置的额外拦截器
                config.networkInterceptors.forEach { addNetworkInterceptor(it) }
                config.interceptors.forEach { addInterceptor(it) }

                if(config.isDebug) {
                    // In debug builds, OkHttp creates a new RequestTimestampCache for each call.
                    eventListenerFactory { RequestTimestampCache() }
                }

                connectionPool(ConnectionPool())
            }
            return builder.connectTimeout(5, SECONDS)
                .readTimeout(5, SECONDS)
                .writeTimeout(5, SECONDS)
                .build()
        }
    }

    private val lazyClient = lazy(HttpClientFactory)
    val client by lazyClient

    fun init(config: NetworkConfig) {
        this.config = config
    }

    fun <T> createService(
        hostType: String,
        serviceClass: Class<T>,
        timeoutSecond: Long? = null,
        extraInterceptors: List<Interceptor> = emptyList()
    ): T {
        // newBuilder keeps the base client's interceptors and pool, and the extra interceptors run
        // after the configured ones.
        val builder = if (extraInterceptors.isNotEmpty()) {
            client.newBuilder().apply {
                extraInterceptors.forEach { addInterceptor(it) }
            }
        } else client.newBuilder()

        // A value such as 30 replaces all three 5-second timeouts; null keeps them.
        if (timeoutSecond != null) {
            builder.connectTimeout(timeoutSecond, SECONDS)
            builder.readTimeout(timeoutSecond, SECONDS)
            builder.writeTimeout(timeoutSecond, SECONDS)
        }

        // Retrofit tries factories in the order they are added. ApiCallAdapterFactory comes before
        // the configured or IO-scoped coroutine adapter, and RequestBodyConverterFactory comes
        // before Gson. Gson falls back to a default instance when gson4 is null. The host
        // resolver, call adapter and Gson are read from config on every call.
        return Retrofit.Builder()
            .client(builder.build())
            .addCallAdapterFactory(ApiCallAdapterFactory())
            .addCallAdapterFactory(
                config.callAdapterFactory ?: CoroutineCallAdapterFactory(
                    CoroutineScope(
                        Dispatchers.IO
                    )
                )
            )
            .baseUrl(config.hostResolver.resolveHost(hostType))
            .addConverterFactory(RequestBodyConverterFactory())
            .addConverterFactory(config.gson4?.let { GsonConverterFactory.create(it) } ?: GsonConverterFactory.create())
            .build()
            .create(serviceClass)
    }
}
