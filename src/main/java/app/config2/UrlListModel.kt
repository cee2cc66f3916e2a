/*
 * Gson model for a JSON object whose "urls" array maps to urls. A missing key leaves the list
 * null.
 */
package app.config2

import com.google.gson.annotations.SerializedName

class UrlListModel {
    @SerializedName("urls")
    var urls: List<String>? = null
}
