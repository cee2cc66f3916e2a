/*
 * Gson target for a link share: link, title, description and a friend flag, each null when absent
 * from the JSON.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class ShareParams2 {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("isToFriend")
    var toFriend: Boolean? = null
}
