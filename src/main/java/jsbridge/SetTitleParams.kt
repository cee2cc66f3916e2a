/*
 * Gson model of a setTitle request; title is null when absent.
 */
package jsbridge

import com.google.gson.annotations.SerializedName

class SetTitleParams {

    @SerializedName("title")
    var title: String? = null
}
