/*
 * A no-op callback, used as the CancelMicRequest action in ApplyDialogAction.
 */
package app.chatroom2

internal class EmptyApplyCallback : () -> Unit {
    override fun invoke() {
    }
}
