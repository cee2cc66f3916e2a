package app.intercept

import x.Request
import x.Response
import y.Size2

/**
 * Intercept is suspending, so implementations can await work before returning a Response.
 */
interface Interceptor {

    suspend fun intercept(chain: Chain): Response

    interface Chain {
        val request: Request
        val size: Size2
    }
}
