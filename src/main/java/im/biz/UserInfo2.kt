package im.biz

/**
 * Every field may be null; NotificationManager turns a missing uid into "".
 */
data class UserInfo2(
    val uid: String?,
    val nickname: String?,
    val avatar: String?,
    val sex: String?,
    val star: String?,
    val mbti: String?,
)
