/*
 * Gson model for a JSON object with a single optional "msg" string.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class MessageResult {
    @SerializedName("msg")
    var msg: String? = null
}
