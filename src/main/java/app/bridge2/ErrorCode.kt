/*
 * A closed set of bridge result codes, each object holding a fixed integer from 0 to 3.
 */
package app.bridge2

sealed class ErrorCode(
    private val code: Int,
) {
    fun getCode(): Int = code

    object SuccessCode : ErrorCode(0)

    object FailureCode : ErrorCode(1)

    object CancelledCode : ErrorCode(2)

    object UninstalledCode : ErrorCode(3)
}
