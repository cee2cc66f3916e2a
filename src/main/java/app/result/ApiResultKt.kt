/*
 * Converts ApiResult into Kotlin's Result: Failure becomes Result.failure and Success becomes
 * Result.success or goes to a callback.
 */
package app.result

/**
 * onSuccess returns the whole Result, so it can still fail; onError picks the throwable and
 * defaults to toException().
 */
suspend inline fun <reified T : Any, reified R : Any> ApiResult<T>.mapToKtResult(
    crossinline onSuccess: suspend (data: T) -> Result<R>,
    crossinline onError: (error: ApiResult.Failure<T>) -> Throwable = {
        it.toException()
    }
): Result<R> = when (this) {
    is ApiResult.Failure -> Result.failure(exception = onError(this))
    is ApiResult.Success -> onSuccess(data)
}

fun <T : Any> ApiResult<T>.toKtResult(): Result<T> = when (this) {
    is ApiResult.Failure -> Result.failure(exception = this.toException())
    is ApiResult.Success -> Result.success(data)
}
