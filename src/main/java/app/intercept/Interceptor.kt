/*
 * Declares a suspending interceptor contract that turns a chain's image request and size into an
 * image result.
 */
package app.intercept

import coil.request.ImageRequest as Request
import coil.request.ImageResult as Response
import coil.size.Size as Size2

interface Interceptor {

    suspend fun intercept(chain: Chain): Response

    interface Chain {
        val request: Request
        val size: Size2
    }
}
