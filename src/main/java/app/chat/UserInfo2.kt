/*
 * Gson-serialized user snapshot for the web page. fromUser copies avatar, nickname and uid
 * unchanged from the IM user type.
 */
package app.chat

import im.biz.UserInfo2 as IMBizUser
import com.google.gson.annotations.SerializedName as c_2

class UserInfo2(
    @c_2("avatar") val avatar: String?,
    @c_2("nickname") val nickname: String?,
    @c_2("uid") val uid: String?
){
    companion object{
        fun fromUser(targetInfo: IMBizUser):UserInfo2{
           return UserInfo2(targetInfo.avatar,targetInfo.nickname,targetInfo.uid)

        }
    }
}
