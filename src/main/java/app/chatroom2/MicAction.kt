/*
 * The mic actions that can be chosen, with None meaning no action.
 */
package app.chatroom2

enum class MicAction {
    None,
    ReqMic,
    ExitMic,
    MicQueue
}
