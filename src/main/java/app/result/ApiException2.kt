/*
 * Exception that keeps an API failure's codes, message, payload and throwable as fields.
 */
package app.result

class ApiException2(
    val httpCode: Int,
    val businessErrorCode: Int,
    val errorMessage: String?,
    val data: Any?,
    val source: Throwable?,
) : Exception("api result exception:$httpCode-$businessErrorCode, $errorMessage")
