package chat.detail

/**
 * State of the one-to-one chat list; holds only the pending scroll target.
 */
data class Chat1V1ListUIState(
    // 列表需要滚动到的位置
    val scrollToPosition: ScrollPosition,
)
