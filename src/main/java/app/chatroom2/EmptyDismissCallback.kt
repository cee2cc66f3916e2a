/*
 * A dismiss callback whose invoke does nothing when called.
 */
package app.chatroom2

private class EmptyDismissCallback : () -> Unit {
    override fun invoke() {
    }
}
