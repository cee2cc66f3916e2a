/*
 * Logs each HTTP exchange as one multi-line entry under the framework:api tag: the request line,
 * headers and readable body, then the status, timing, response headers and readable body. Text
 * accumulates in a single StringBuffer and is written once, either after the response is inspected
 * or after proceed throws, so a failed call still records its request. Bodies are copied into
 * buffers before reading, which leaves the request and response streams intact for the rest of the
 * chain. The Retrofit method annotations RetryMethod and ThrottledMethod suppress the request and
 * response body text respectively.
 */
package app.account

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import logging.LogManager
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import retrofit2.Invocation
import utf8.isProbablyUtf8

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.logAndProceed()

    companion object {
        // True only for a Content-Encoding other than identity or gzip, such as br; those bodies
        // are omitted. Gzip bodies are inflated for logging, and a missing header counts as plain.
        private fun Headers.isEncodedBody(): Boolean {
            val contentEncoding = get("Content-Encoding") ?: return false
            return !contentEncoding.equals("identity", ignoreCase = true) &&
                    !contentEncoding.equals("gzip", ignoreCase = true)
        }

        @Throws(IOException::class)
        fun Interceptor.Chain.logAndProceed(): Response {
            val strBuffer = StringBuffer()
            val request = request()

            val requestBody = request.body
            val connection = connection()
            // connection() is available only to network interceptors; otherwise it is null and the
            // protocol is left out.
            var requestStartMessage = "--> ${request.method} ${request.url}${connection?.let { " ${it.protocol()}" }.orEmpty()}"
            requestStartMessage += " (${requestBody?.contentLength()}-byte body)"
            strBuffer.append(requestStartMessage).append("\n")

            val headers = request.headers
            if (requestBody != null) {
                val contentType = requestBody.contentType()
                if (contentType != null && headers["Content-Type"] == null) {
                    strBuffer.append("Content-Type: ${contentType}\n")
                }
                if (requestBody.contentLength() != -1L && headers["Content-Length"] == null) {
                    strBuffer.append("Content-Length: ${requestBody.contentLength()}\n")
                }
            }

            for (index in 0 until headers.size) {
                strBuffer.append("${headers.name(index)} : ${headers.value(index)}\n")
            }

            when {
                // Branches are tried in order, so the first reason to skip the body wins. Duplex
                // and one-shot bodies are skipped because they cannot be written a second time for
                // the real call.
                requestBody == null -> strBuffer.append("--> END ${request.method}\n")
                request.headers.isEncodedBody() -> {
                    strBuffer.append("--> END ${request.method} (encoded body omitted)\n")
                }

                requestBody.isDuplex() -> {
                    strBuffer.append("--> END ${request.method} (duplex request body omitted)\n")
                }

                requestBody.isOneShot() -> {
                    strBuffer.append("--> END ${request.method} (one-shot body omitted)\n")
                }

                else -> {
                    var statsBuffer = Buffer()
                    // Writes a copy of the body into memory; the network layer still writes the
                    // real request later.
                    requestBody.writeTo(statsBuffer)

                    // For a gzip body the compressed size is kept and statsBuffer is swapped for
                    // the inflated bytes. For example, 120 compressed bytes inflating to 400 log
                    // as (400-byte, 120-gzipped-byte body).
                    val gzippedLength: Long? = if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                        val encodedBuffer = statsBuffer
                        val size = encodedBuffer.size
                        GzipSource(encodedBuffer).use {
                            statsBuffer = Buffer()
                            statsBuffer.writeAll(it)
                        }
                        size
                    } else {
                        null
                    }

                    val charset = requestBody.contentType()?.charset() ?: Charset.defaultCharset()
                    // Looks up RetryMethod on the Retrofit method behind the call. Requests not
                    // made through Retrofit have no Invocation tag and count as unannotated.
                    val retryAnnotations = request.tag(Invocation::class.java)?.method()?.getAnnotationsByType(RetryMethod::class.java)
                    val hasRetryAnnotation = retryAnnotations?.isNotEmpty() == true
                    when {
                        // Order matters: a non-text body is reported as binary first, a gzip body
                        // then logs only its sizes, and only a plain text body without RetryMethod
                        // gets its content printed.
                        statsBuffer.isProbablyUtf8().not() -> {
                            strBuffer.append("--> END ${request.method} (binary ${requestBody.contentLength()}-byte body omitted)\n")
                        }

                        gzippedLength != null -> {
                            strBuffer.append("--> END ${request.method} (${statsBuffer.size}-byte, $gzippedLength-gzipped-byte body)\n")
                        }

                        hasRetryAnnotation -> {
                            strBuffer.append("--> END ${request.method} (${requestBody.contentLength()}-byte body)\n")
                        }

                        else -> {
                            val requestBodyStr = statsBuffer.readString(charset)
                            strBuffer.append(requestBodyStr).append("\n")
                            strBuffer.append("--> END ${request.method} (${requestBody.contentLength()}-byte body)\n")
                        }
                    }
                }
            }

            val startNs = System.nanoTime()
            val response: Response
            try {
                // The exception is logged along with the request part and rethrown unchanged, so
                // callers see the original failure.
                response = proceed(request)
            } catch (e: Exception) {
                strBuffer.append("<-- HTTP FAILED: $e")
                LogManager.logger.log("framework:api", strBuffer.toString())
                throw e
            }

            val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
            val responseBody = response.body!!
            val contentLength = responseBody.contentLength()
            val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"

            strBuffer.append(
                "<-- ${response.code}${
                    if (response.message.isEmpty()) {
                        ""
                    } else {
                        " ${response.message}"
                    }
                } ${response.request.url} (${tookMs}ms $bodySize body)\n"
            )

            val logRequestBody = requestBody
            val logRespHeaders = response.headers
            for (index in 0 until logRespHeaders.size) {
                strBuffer.append("${logRespHeaders.name(index)} : ${logRespHeaders.value(index)}\n")
            }

            when {
                // promisesBody is false for responses that carry no body, such as HEAD requests or
                // 204 and 304 statuses.
                response.promisesBody().not() -> {
                    strBuffer.append("<-- END HTTP\n")
                }

                response.headers.isEncodedBody() -> {
                    strBuffer.append("<-- END HTTP (encoded body omitted)\n")
                }

                else -> {
                    var encodedBuffer = responseBody.source()
                    // Buffers the whole body in memory without consuming it. The bytes stay in the
                    // source's buffer for the caller to read, so a large download is held entirely
                    // in memory here.
                    encodedBuffer.request(Long.MAX_VALUE)

                    var decodedBuffer = encodedBuffer.buffer

                    // The buffer is cloned before inflating so the caller still receives the
                    // original compressed bytes; decodedBuffer then points at a private inflated
                    // copy.
                    val gzippedLength: Long? = if ("gzip".equals(logRespHeaders["Content-Encoding"], ignoreCase = true)) {
                        val size = decodedBuffer.size
                        GzipSource(decodedBuffer.clone()).use {
                            decodedBuffer = Buffer()
                            decodedBuffer.writeAll(it)
                        }
                        size
                    } else {
                        null
                    }

                    val charset = responseBody.contentType()?.charset() ?: Charset.defaultCharset()
                    if (decodedBuffer.isProbablyUtf8().not()) {
                        strBuffer.append("<-- END HTTP (binary ${decodedBuffer.size}-byte body omitted)")
                        LogManager.logger.log("framework:api", strBuffer.toString())
                        return response
                    }

                    val throttledByRetrofitAnnotation = request.tag(Invocation::class.java)?.method()?.getAnnotationsByType(ThrottledMethod::class.java)
                    val hasThrottleAnnotation = throttledByRetrofitAnnotation?.isNotEmpty() == true
                    // Body text is skipped for methods marked ThrottledMethod and for a declared
                    // length of 0, while an unknown length of -1 still prints. Reading from a
                    // clone matters because, without gzip, decodedBuffer is the live source buffer
                    // the caller will read.
                    if (contentLength != 0L && !hasThrottleAnnotation) {
                        val body = decodedBuffer.clone().readString(charset)
                        strBuffer.append(body).append("\n")
                    }

                    if (gzippedLength != null) {
                        strBuffer.append("<-- END HTTP (${decodedBuffer.size}-byte, $gzippedLength-gzipped-byte body)")
                    } else {
                        strBuffer.append("<-- END HTTP (${decodedBuffer.size}-byte body)")
                    }
                }
            }

            LogManager.logger.log("framework:api", strBuffer.toString())
            return response
        }
    }
}
