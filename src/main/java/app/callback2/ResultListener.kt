/*
 * Declares lifecycle callbacks that a caller implements: start, success, error, cancel, complete
 * and finish.
 */
package app.callback2

interface ResultListener {
    fun onSuccess()

    fun onError(throwable: Throwable)

    fun onComplete()

    fun onCancel()

    fun onStart()

    fun onFinish()
}
