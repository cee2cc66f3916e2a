package chat.detail

/**
 * State of the one-to-one chat list; holds only the pending scroll target.
 */
data class ChatListUiState(
    // 列表需要滚动到的位置
    val scrollToPosition: ScrollEvent,
)

/**
 * A scroll request to the item at index; a plain class, so every request is a new key.
 */
class ScrollEvent(val index: Int = 0)
