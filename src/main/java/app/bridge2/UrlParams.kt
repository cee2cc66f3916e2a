/*
 * Gson model for a JSON object carrying one optional "url" string.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class UrlParams {
    @SerializedName("url")
    var url: String? = null
}
