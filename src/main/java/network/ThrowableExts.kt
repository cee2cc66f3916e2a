package network

import app.result.ApiException2
import app.toast.showToast
import logging.LogManager

/** The server's message for an API failure ("phone doesn't exist", ...), else the throwable's own message. */
fun Throwable.kind(): String = (this as? ApiException2)?.errorMessage ?: message.orEmpty()

/** The business error code of an API failure as text; empty for other throwables. */
fun Throwable.toCode(): String = (this as? ApiException2)?.businessErrorCode?.toString().orEmpty()

fun Throwable.log() = LogManager.e("Network", stackTraceToString())

/** Shows the failure's message as a toast when it has one. */
fun Throwable.shouldShowErrorToast() {
    val msg = kind()
    if (msg.isNotEmpty()) showToast(msg)
}
