/*
 * Carries a user's uid, avatar and nickname, plus three head fields that can be omitted.
 */
package app.chatroom.pop

class UserSummary(
    val uid: String,
    val avatar: String,
    val nickname: String,
    val headLuckDynamic: String = "", // 动态头像
    val headLuckStatic: String = "", // 静态头像
    val headYs: String = ""
)
