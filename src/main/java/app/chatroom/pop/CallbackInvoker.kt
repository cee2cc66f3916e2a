/*
 * Function object whose invoke simply runs the wrapped callback once per call.
 */
package app.chatroom.pop

class CallbackInvoker constructor(
    private val callback: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        callback.invoke()
    }
}
