/*
 * Settings ApiClient reads to build its HTTP client and Retrofit services: host lookup, debug
 * flag, optional Gson and call adapter, interceptor lists, headers, an encryptor and a logging
 * hook.
 */
package app.network2

import com.google.gson.Gson
import okhttp3.Interceptor
import retrofit2.CallAdapter

interface NetworkConfig {
    val hostResolver: HostResolver
    val isDebug: Boolean
    val gson4: Gson?
    val hostParams: (String) -> String?
    val interceptors: List<Interceptor>
    fun addHeader(key: String, value: String)
    val headers: Map<String, String>
    val callAdapterFactory: CallAdapter.Factory?
    val networkInterceptors: List<Interceptor>
    /**
     * Applied to the JSON of @Encrypted bodies.
     */
    val encryptor: (String) -> String
    fun log(tag: String, msg: String)
}
