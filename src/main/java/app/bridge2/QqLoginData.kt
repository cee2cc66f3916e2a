/*
 * Profile data from a successful QQ login, serialized under the keys openid, qqNickname and
 * qqAvatarUrl.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class QqLoginData(
    @SerializedName("openid")
    val openid: String,
    @SerializedName("qqNickname")
    val qqNickname: String,
    @SerializedName("qqAvatarUrl")
    val qqAvatarUrl: String,
)
