/*
 * Adapts a plain callback into a function object that forwards each invocation unchanged.
 */
package app.chatroom.pop

class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
