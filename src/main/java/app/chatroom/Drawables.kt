/*
 * Holds drawable and string resource ids for the voice rooms as plain vals, set when each object
 * is first used. Drawables covers room icons, placeholders and effect images, ChatBubbleImages the
 * corner pieces of a chat bubble, and Strings one permission text. DialogTypes and ChatRoomStrings
 * read their ids through getters instead.
 */
package app.chatroom

import com.zalberia.xuance.R

/** Drawables of the voice rooms (res/drawable/chatroom_*, room_*). */
object Drawables {
    val BUBBLE_CHAT = R.drawable.chatroom_bubble_chat
    val onlineTabIcon = R.drawable.ic_tab_online
    val onlineTabIconSelected = R.drawable.ic_tab_online_selected
    val SYS_ANNOUNCEMENT = R.drawable.chatroom_sys_announcement
    val announcement = R.drawable.chatroom_announcement
    val announcementIcon = R.drawable.chatroom_announcement_icon
    val arrowRight = R.drawable.chatroom_arrow_right
    val chat_room_room_cover_3 = R.drawable.chatroom_room_cover_3
    val coin = R.drawable.chatroom_coin
    val emojiIcon = R.drawable.chatroom_emoji_icon
    val giftIcon = R.drawable.chatroom_gift_icon
    val hostTag = R.drawable.chatroom_host_tag
    val keyboardIcon = R.drawable.chatroom_keyboard_icon
    val micIcon = R.drawable.chatroom_mic_icon
    val micMuted = R.drawable.chatroom_mic_muted
    val micMutedIcon = R.drawable.chatroom_mic_muted_icon
    val micSeatAdd = R.drawable.chatroom_mic_seat_add
    val micSelected = R.drawable.chatroom_mic_selected
    val micSpeaking = R.drawable.chatroom_mic_speaking
    val micUnmutedIcon = R.drawable.chatroom_mic_unmuted_icon
    val miniIcon = R.drawable.chatroom_mini_icon
    val moreIcon = R.drawable.chatroom_more_icon
    /**
     * placeholder, PLACEHOLDER and placeholderRes all point at chatroom_placeholder, so replacing
     * that image changes all three names.
     */
    val placeholder = R.drawable.chatroom_placeholder
    val popDecoration = R.drawable.chatroom_pop_decoration
    val oneToOneBackground = R.drawable.room_one_to_one_background
    val backgroundPlaceholder = R.drawable.room_background_placeholder
    val PLACEHOLDER = R.drawable.chatroom_placeholder
    val placeholderRes = R.drawable.chatroom_placeholder
    val tarotCardPlaceholder = R.drawable.room_tarot_card_placeholder
    val followGif = R.drawable.room_follow_gif
    val followIcon = R.drawable.room_follow_icon
    val ic_net_poor_1 = R.drawable.room_net_poor_1
    val ic_net_poor_2 = R.drawable.room_net_poor_2
    val ic_net_poor_3 = R.drawable.room_net_poor_3
    val ic_net_poor_4 = R.drawable.room_net_poor_4
    val mic_center_active_effect = R.drawable.room_mic_center_active_effect
    val mic_center_idle = R.drawable.room_mic_center_idle
    val mic_speaking_effect = R.drawable.room_mic_speaking_effect
    val noMicAvatar = R.drawable.room_no_mic_avatar
    val dorvaRelEffect = R.drawable.room_dorva_rel_effect
    val popup_background = R.drawable.room_popup_background
}

/** The animated corner decorations of a chat bubble. */
object ChatBubbleImages {
    /**
     * Only three corners have a piece here; there is no left-top entry.
     */
    val RIGHT_TOP = R.drawable.chatroom_bubble_right_top
    val RIGHT_BOTTOM = R.drawable.chatroom_bubble_right_bottom
    val LEFT_BOTTOM = R.drawable.chatroom_bubble_left_bottom
}

/** Strings of the multi-mic room (res/values/chatroom.xml). */
object Strings {
    /**
     * This is a different string from ChatRoomStrings.recordPermissionTip, which points at
     * record_tip.
     */
    val recordPermissionTip = R.string.room_record_permission_tip
}
