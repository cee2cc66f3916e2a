/*
 * Gson model of a user's avatar, nickname, uid, identity tag and two decoration animation URLs.
 */
package app.user2

import app.rtc.micqueue.MicType
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so JSON keys that are missing leave null; only the two decoration URLs
 * can be reassigned.
 */
class UserProfile(

    @SerializedName("avatarUrl")
    val avatarUrl: String?,

    @SerializedName("nickname")
    val nickname: String?,

    @SerializedName("uid")
    val uid: String?,

    /**
     * 用户身份标识
     */
    @SerializedName("connectTag")
    val connectTag: MicType?,

    /**
     * 头像好运装饰动效地址
     */
    @SerializedName("head_goodluck_static")
    var headGoodLuckStatic: String?,
    /**
     * 头像聊天气泡动效地址
     */
    @SerializedName("head_chat_bubble")
    var headChatBubble: String?
)
