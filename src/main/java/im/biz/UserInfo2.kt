package im.biz

import com.google.gson.annotations.SerializedName

/**
 * 用户信息
 *
 * Every field may be null; NotificationManager turns a missing uid into "".
 */
data class UserInfo2(
    // 用户id
    @SerializedName("uid") val uid: String?,

    // 用户昵称
    @SerializedName("nickname") val nickname: String?,

    // 用户头像
    @SerializedName("avatar") val avatar: String?,

    // 用户性别
    @SerializedName("sex") val sex: String?,

    // 用户星座
    @SerializedName("star") val star: String?,

    // MBTI类型
    @SerializedName("mbti") val mbti: String?,
)
