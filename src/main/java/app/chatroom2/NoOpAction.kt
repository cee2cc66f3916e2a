/*
 * Callable whose invocation does nothing and simply returns Unit.
 */
package app.chatroom2

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
