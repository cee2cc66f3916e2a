package callbacks

import presenter.Presenter

/** Where a room's presenter tree is registered when it is built; nothing reads it back. */
class ChatRoomRegistry {
    fun register(presenter: Presenter) {}
}
