/*
 * The kinds of mic slot; only the empty slot is defined here.
 */
package app.chatroom2

sealed class MicSlot {
    object EmptyMicSlot : MicSlot()
}
