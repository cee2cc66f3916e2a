/*
 * Gson model of a setTitleOpacity request; opacity defaults to 0.0.
 */
package jsbridge

import com.google.gson.annotations.SerializedName

class TitleOpacityParams(
    @SerializedName("opacity")
    val opacity: Double = 0.0
)
