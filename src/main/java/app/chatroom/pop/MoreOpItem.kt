package app.chatroom.pop

import androidx.annotation.DrawableRes
import com.zalberia.xuance.R

/** The multi-mic room's more-menu entries (ChatRoom2MoreDialog), each with its icon and title. */
enum class MoreOpItem(@DrawableRes val icon: Int, val title: String) {
    Announcement(R.drawable.room_more_announcement, "公告"),
    Feedback(R.drawable.room_more_feedback, "反馈"),
    Disband(R.drawable.room_more_disband, "解散"),
    Report(R.drawable.room_more_report, "举报"),
    Exit(R.drawable.room_more_exit, "退出"),
}
