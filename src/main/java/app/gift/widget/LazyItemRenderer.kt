/*
 * Renders one row of a lazy Compose list by index, choosing a composable slot from the RoomItem at
 * that position. Message items branch again on their content type. Text, emoji and fallback rows
 * receive the mapper and a value derived from flags, while gift and user-enter rows get a fixed 8.
 */
package app.gift.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import app.user2.ChatMessageContent

class LazyItemRenderer(
  private val items: List<RoomItem>,
  private val mapper: (Any?) -> Any?,
  private val flags: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
  override fun invoke(
    p1: LazyItemScope,
    p2: Int,
    composer: Composer,
    p4: Int,
  ) {
    when (val item = items[p2]) {
      is RoomItem.MessageItem ->
        when (val message = item.message) {
          is ChatMessageContent.TextContent -> {
            // The flag value is ((flags shr 3) and 0x70) or 8: for flags 0x380, shr 3 gives 0x70,
            // the mask keeps 0x70, and or 8 gives 0x78.
            RoomChatTxtMessage(message, mapper, composer, flags shr 3 and 0x70 or 8)
          }

          is ChatMessageContent.EmojiContent -> {
            RoomChatEmojiMessageSlot(message, mapper, composer, flags shr 3 and 0x70 or 8)
          }

          is ChatMessageContent.GiftContent -> {
            RoomChatGiftMessageSlot(message, composer, 8)
          }

          is ChatMessageContent.UserEnterContent -> {
            RoomChatUserEnterMessageSlot(message.content, composer, 8)
          }

          else -> {
            RoomChatUnknownMessageSlot(
              message.user,
              mapper,
              composer,
              flags shr 3 and 0x70 or 8,
            )
          }
        }

      RoomItem.DividerItem -> SysAnnouncementItemSlot(composer, 0)
      RoomItem.NoticeItem -> RoomCreatedItemSlot(composer, 0)
    }
  }
}
