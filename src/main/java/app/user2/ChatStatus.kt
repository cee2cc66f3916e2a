/*
 * Chat status states, where only ErrorState carries a caller-supplied message.
 */
package app.user2

sealed class ChatStatus(val message: String) {
    object InitState : ChatStatus("init")
    object OkState : ChatStatus("ok")
    class ErrorState(msg: String) : ChatStatus(msg)
}
