/*
 * A shared function object whose invocation does nothing and returns Unit.
 */
package app.chatroom.pop

/**
 * 空操作实现
 */
object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
