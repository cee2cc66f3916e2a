/*
 * Each constant pairs a drawable with a string resource for one item of the settings sheet, and
 * iconRes and titleRes read them back.
 */
package chatroom.notice

import app.chatroom.R

/** The items of the room settings sheet; owners and guests see different subsets (ChatRoomSettingPop). */
enum class HomeTabState(private val icon: Int, private val title: Int) {
    Notice(R.drawable.room_setting_notice, R.string.room_setting_notice),
    Report(R.drawable.room_setting_report, R.string.room_setting_report),
    Feedback(R.drawable.room_setting_feedback, R.string.room_setting_feedback),
    Disband(R.drawable.room_setting_disband, R.string.room_setting_disband),
    Exit(R.drawable.room_setting_exit, R.string.room_setting_exit),
    Mall(R.drawable.room_setting_mall, R.string.room_setting_mall),
    Message(R.drawable.room_setting_message, R.string.room_setting_message),
    Invite(R.drawable.room_setting_invite, R.string.room_setting_invite),
    /**
     * The semicolon ends the constant list. values() and ordinal follow this declaration order,
     * with Notice first and Debug last.
     */
    Debug(R.drawable.room_setting_debug, R.string.room_setting_debug);

    fun iconRes(): Int = icon

    fun titleRes(): Int = title
}
