package app.chatroom.mic

/**
 * Empty callback for places that require an action but need none.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // Nothing to do here damn it
    }
}
