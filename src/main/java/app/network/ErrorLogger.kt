package app.network

import app.result.ApiResult
import network.kind
import network.log

/** Logging and message lookup for failed calls. */
object ErrorLogger {
    fun log(error: Throwable) = error.log()

    fun log(failure: ApiResult.Failure<*>) = failure.toException().log()
    fun d(error: Throwable) = error.log()

    fun getErrorMessage(error: Throwable): String = error.kind()
}

/** Logs a failed call's error. */
fun Throwable.logError() = log()
