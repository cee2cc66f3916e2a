package app.gift.widget

import app.user2.ChatMessageContent

/**
 * 房间列表项类型封装
 */
sealed class RoomItem {
  /**
   * Only MessageItem carries data; DividerItem and NoticeItem are singletons.
   */
  class MessageItem(
    val message: ChatMessageContent,
  ) : RoomItem()

  object DividerItem : RoomItem()

  object NoticeItem : RoomItem()

  /** "创建房间成功": the host's guide row, owner only. */
  object HostGuideItem : RoomItem()
}
