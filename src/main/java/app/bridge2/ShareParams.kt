/*
 * A Gson target for a share request, holding a link, text fields and mini-program identifiers.
 * Every field is nullable and stays null when its key is missing.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class ShareParams {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("miniAppId")
    var miniAppId: String? = null

    @SerializedName("miniAppPath")
    var miniAppPath: String? = null

    @SerializedName("miniProgramType")
    var miniProgramType: Int? = null
}
