/*
 * A Gson target whose style maps to a HapticStrength, or null when absent.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName
import haptics.HapticStrength

class StyleParams {
    @SerializedName("style")
    var style: HapticStrength? = null
}
