/*
 * Runs a Retrofit call synchronously inside the given scope's context and turns the outcome into
 * an ApiResult. A missing body, an envelope whose ok flag is false, or a thrown exception becomes
 * a Failure. A present body that is ok, or that is not an envelope, becomes a Success. Each
 * Failure is then passed to the shared error handler, together with the annotations of the
 * interface method that was called.
 */
package app.network

import app.result.ApiResult
import app.thirdparty.ApiServiceTask
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Invocation

class CoroutineCallImpl<T : Any>(
    private val call: Call<T>,
    private val coroutineScope: CoroutineScope,
) : ApiCall<T> {

    override suspend fun execute(): ApiResult<T> {
        // Reads the interface method's annotations, such as CachedMethod, from the Invocation tag
        // that Retrofit attaches to the request. An empty array is used when the tag is absent.
        val annotations = call.request().tag(Invocation::class.java)?.method()?.annotations
            ?: emptyArray()
        // call.execute blocks, so the thread it blocks is the one chosen by the dispatcher in the
        // scope's context.
        val res = withContext(coroutineScope.coroutineContext) {
            runCatching {
                val response = call.execute()
                val data = response.body()
                // A null body comes from an HTTP error status or an empty reply. If an error body
                // exists, it is parsed as BusinessErrorResponse. A parse failure does not fail the
                // call; it only leaves the code at -1 and the message null.
                if (data == null) {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val businessRes =
                            runCatching {
                                Gson().fromJson(
                                    errorBody.string(),
                                    BusinessErrorResponse::class.java
                                )
                            }.getOrNull()
                        return@withContext ApiResult.Failure(
                            httpCode = response.code(),
                            data = null,
                            businessErrorCode = businessRes?.code ?: -1,
                            errorMessage = businessRes?.message,
                            error = null
                        )
                    }
                    // When there is neither a body nor an error body, the Failure gets the fixed
                    // business code 10002 and a NullPointerException as its error.
                    return@runCatching ApiResult.Failure(
                        httpCode = response.code(),
                        data = null,
                        businessErrorCode = 10002,
                        error = NullPointerException("data is null")
                    )
                }
                // Both envelope types are checked for ok. When ok is false, the envelope is kept
                // as the Failure's data, so callers can still read its payload as well as its
                // error code and message.
                if (data is RawResponse<*>) {
                    if (data.ok) {
                        return@withContext ApiResult.Success(data)
                    } else {
                        return@withContext ApiResult.Failure(
                            httpCode = response.code(),
                            data = data,
                            businessErrorCode = data.errorCode,
                            errorMessage = data.errorMessage,
                            error = NullPointerException("data is null")
                        )
                    }
                }
                if (data is BaseResponse<*>) {
                    if (data.ok) {
                        return@withContext ApiResult.Success(data)
                    } else {
                        return@withContext ApiResult.Failure(
                            httpCode = response.code(),
                            data = data,
                            businessErrorCode = data.errorCode,
                            errorMessage = data.errorMessage,
                            error = NullPointerException("data is null")
                        )
                    }
                }
                // Any other non-null body type counts as a success without further checks.
                ApiResult.Success(data)
            }
                .getOrElse {
                ApiResult.Failure(
                    data = null,
                    error = it
                )
            }
        }
        // The handler runs after the context block returns. It receives the annotations read
        // before execution, which lets it see markers such as CachedMethod.
        if (res is ApiResult.Failure) {
            ApiServiceTask.errorHandler.handleError(
                httpCode = res.httpCode,
                businessErrorCode = res.businessErrorCode,
                errorMessage = res.errorMessage,
                annotations = annotations
            )
        }
        return res
    }

}
