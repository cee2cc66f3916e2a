package app.network

import app.result.ApiResult
import network.kind
import network.log

/** Logging and message lookup for failed calls. */
object ErrorLogger {
    fun log(error: Throwable) = error.log()

    fun log(failure: ApiResult.Failure<*>) = failure.toException().log()
    fun d(error: Throwable) = error.log()
    fun logFailure(failure: ApiResult.Failure<*>) = log(failure)

    /** The response's data, or null for a failure. */
    fun <T : Any> unwrap(result: ApiResult<BaseResponse<T>>): T? = (result as? ApiResult.Success)?.data?.data

    fun getErrorMessage(error: Throwable): String = error.kind()
}

/** Logs a failed call's error. */
fun Throwable.logError() = log()

/** Logs this failed call ([ErrorLogger.logFailure]). */
fun ApiResult.Failure<*>.logFailure() = ErrorLogger.logFailure(this)

/** The response's data, or null for a failure ([ErrorLogger.unwrap]). */
fun <T : Any> ApiResult<BaseResponse<T>>.unwrap(): T? = ErrorLogger.unwrap(this)
