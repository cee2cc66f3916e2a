/*
 * Copies each entry of ApiClient.config.headers onto every outgoing OkHttp request, reading the
 * map on each call, then passes the request on.
 */
package app.net.header

import app.network2.ApiClient
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headers = ApiClient.config.headers
        val builder = request.newBuilder()
        headers.entries.forEach {
            // header() replaces any existing value with this name rather than adding a second one.
            builder.header(it.key, it.value)
        }
        return chain.proceed(builder.build())
    }
}
