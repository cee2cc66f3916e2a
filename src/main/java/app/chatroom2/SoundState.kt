/*
 * Models sound as muted-or-not, stopped, or playing via sealed subclasses.
 */
package app.chatroom2

sealed class SoundState {
    class MuteState(val isMute: Boolean) : SoundState()

    object Stopped : SoundState()

    object Playing : SoundState()
}
