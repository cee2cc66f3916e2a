package app.chatroom

/** Drawables of the voice room. */
object Drawables {
    val oneToOneBackground: Int get() = R.drawable.room_one_to_one_background
    val backgroundPlaceholder: Int get() = R.drawable.room_background_placeholder
    val PLACEHOLDER: Int get() = R.drawable.room_placeholder
    val placeholderRes: Int get() = R.drawable.room_placeholder
    val tarotCardPlaceholder: Int get() = R.drawable.room_tarot_card_placeholder
    val followGif: Int get() = R.drawable.room_follow_gif
    val followIcon: Int get() = R.drawable.room_follow_icon
    val ic_net_poor_1: Int get() = R.drawable.room_net_poor_1
    val ic_net_poor_2: Int get() = R.drawable.room_net_poor_2
    val ic_net_poor_3: Int get() = R.drawable.room_net_poor_3
    val ic_net_poor_4: Int get() = R.drawable.room_net_poor_4
    val mic_center_active_effect: Int get() = R.drawable.room_mic_center_active_effect
    val mic_center_idle: Int get() = R.drawable.room_mic_center_idle
    val mic_speaking_effect: Int get() = R.drawable.room_mic_speaking_effect
    val noMicAvatar: Int get() = R.drawable.room_no_mic_avatar
    val dorvaRelEffect: Int get() = R.drawable.room_dorva_rel_effect
    val popup_background: Int get() = R.drawable.room_popup_background
}
