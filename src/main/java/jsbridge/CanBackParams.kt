/*
 * Gson model of the page's reply to onBack; canBack defaults false.
 */
package jsbridge

import com.google.gson.annotations.SerializedName

class CanBackParams(
    @SerializedName("canBack")
    val canBack: Boolean = false
)
