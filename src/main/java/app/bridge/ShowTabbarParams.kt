/*
 * Gson payload for setShowTabbar; visible stays null when the key is absent.
 */
package app.bridge

import com.google.gson.annotations.SerializedName

class ShowTabbarParams {

    @SerializedName("visible")
    var visible: Boolean? = null
}
