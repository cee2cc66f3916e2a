/*
 * Holds ban details that Gson reads from the keys ban_type, h, m, s, ban_reason and wx; any key
 * that is absent leaves its field null.
 */
package app.account

import com.google.gson.annotations.SerializedName

class BanInfo {
    @SerializedName("ban_type")
    val banType: Int? = null

    @SerializedName("h")
    val hour: Int? = null

    @SerializedName("m")
    val minute: Int? = null

    @SerializedName("s")
    val second: Int? = null

    @SerializedName("ban_reason")
    val banReason: String? = null

    @SerializedName("wx")
    val wechat: String? = null
}
