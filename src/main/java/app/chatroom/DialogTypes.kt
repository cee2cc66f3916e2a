/*
 * Maps the names used by the room's dialogs, popups, message rows and effects to layout resource
 * ids, each read through a getter returning an Int that callers inflate.
 */
package app.chatroom

/** Layouts of the voice room's component dialogs. */
object DialogTypes {
    val Alert: Int get() = R.layout.room_dialog_alert
    val createRoom: Int get() = R.layout.room_create
    val keyboardInput: Int get() = R.layout.room_keyboard_input
    val noticeSettingLayout: Int get() = R.layout.room_notice_setting
    val settingItemLayout: Int get() = R.layout.room_setting_item
    /**
     * BLANK through TAROT, with UNKNOWN, name message-row layouts; the entries after them name
     * popups, effects and sheets.
     */
    val BLANK: Int get() = R.layout.room_message_blank
    val DIVIDER: Int get() = R.layout.room_message_divider
    val TEXT: Int get() = R.layout.room_message_text
    val DICE: Int get() = R.layout.room_message_dice
    val ASTROLABE: Int get() = R.layout.room_message_astrolabe
    val TAROT: Int get() = R.layout.room_message_tarot
    /**
     * UNKNOWN resolves to the same layout as BLANK, so both inflate room_message_blank and look
     * alike.
     */
    val UNKNOWN: Int get() = R.layout.room_message_blank
    val MIC_PRICE_POP: Int get() = R.layout.room_mic_price_pop
    val MIC_QUEUE_POP: Int get() = R.layout.room_mic_queue_pop
    val DICE_EFFECT: Int get() = R.layout.room_dice_effect
    val TAROT_EFFECT: Int get() = R.layout.room_tarot_effect
    val roomProps: Int get() = R.layout.room_props
    val roomSettingPop: Int get() = R.layout.room_setting_pop
    val roomFeedbackPop: Int get() = R.layout.room_feedback_pop
    val selectImageOption: Int get() = R.layout.room_select_image_option
    val onlineUsersLayout: Int get() = R.layout.room_online_users
    val popup_text_layout: Int get() = R.layout.room_popup_text
}
