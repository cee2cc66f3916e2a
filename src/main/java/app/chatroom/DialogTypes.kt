package app.chatroom

/** Layouts of the voice room's component dialogs. */
object DialogTypes {
    val Alert: Int get() = R.layout.room_dialog_alert
    val keyboardInput: Int get() = R.layout.room_keyboard_input
    val noticeSettingLayout: Int get() = R.layout.room_notice_setting
    val settingItemLayout: Int get() = R.layout.room_setting_item
}
