package app.chat

import com.google.gson.annotations.SerializedName

class UserInfo2(
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("uid") val uid: String?
){
    companion object{
        /**
         * Fields are copied unchanged, with no defaults substituted.
         */
        fun fromUser(targetInfo: im.biz.UserInfo2):UserInfo2{
           return UserInfo2(targetInfo.avatar,targetInfo.nickname,targetInfo.uid)

        }
    }
}
