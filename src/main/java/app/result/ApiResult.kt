/*
 * Sealed success-or-failure wrapper for API calls. Success holds data, and Failure holds the HTTP
 * and business codes, a message, optional data and a throwable. onSuccess and onError run their
 * action only for the matching case and return the same instance, so calls can be chained.
 */
package app.result

sealed class ApiResult<out T : Any> {

    inline fun onSuccess(action: (T) -> Unit): ApiResult<T> {
        if (this is Success) action(data)
        return this
    }

    inline fun onError(action: (Failure<T>) -> Unit): ApiResult<T> {
        if (this is Failure) action(this)
        return this
    }

    /**
     * api返回成功
     */
    class Success<out T : Any>(val data: T) : ApiResult<T>()

    /**
     * api返回错误
     * @param httpCode http结果码
     * @param businessErrorCode 业务错误码
     * @param errorMessage 错误信息
     * @param error 响应错误异常
     */
    class Failure<out T : Any>(
        val httpCode: Int = 0,
        val data: T?,
        val businessErrorCode: Int = 0,
        val errorMessage: String? = null,
        val error: Throwable?,
    ) : ApiResult<T>() {

        /**
         * Aliases for errorMessage and businessErrorCode.
         */
        val msg: String? get() = errorMessage

        val errorCode: Int get() = businessErrorCode

        /**
         * Lets a failure be thrown or stored in a Kotlin Result.
         */
        fun toException() =
            ApiException2(httpCode, businessErrorCode, errorMessage, data, error)

        override fun toString(): String {
            // Leaves out data and shows only the throwable's message.
            return "Error(httpCode=$httpCode, businessErrorCode=$businessErrorCode, errorMessage=$errorMessage, error=${error?.message})"
        }
    }
}
