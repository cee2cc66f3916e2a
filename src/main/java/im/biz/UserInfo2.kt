package im.biz

import com.google.gson.annotations.SerializedName

/**
 * Every field may be null; NotificationManager turns a missing uid into "".
 */
data class UserInfo2(
    @SerializedName("uid") val uid: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("sex") val sex: String?,
    @SerializedName("star") val star: String?,
    @SerializedName("mbti") val mbti: String?,
)
