/*
 * Gson model of the API names the page asks about; null if absent.
 */
package jsbridge

import com.google.gson.annotations.SerializedName

class CheckJsApiParams(
    @SerializedName("jsApi")
    val jsApi: List<String>? = null
)
