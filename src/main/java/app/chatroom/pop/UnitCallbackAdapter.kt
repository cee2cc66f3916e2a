/*
 * Each invocation of the adapter calls the wrapped callback once.
 */
package app.chatroom.pop

internal class UnitCallbackAdapter(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() { (callback)() }
}
