/*
 * Gson target for the open-chat JSON payload; every field is a nullable string, so absent keys
 * stay null.
 */
package chat.detail

import com.google.gson.annotations.SerializedName

class ChatStartPayload {
    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("compatibilityScore")
    var compatibilityScore: String? = null

    @SerializedName("fromPage")
    var fromPage: String? = null
}
