/*
 * Gson model sent back as the getTitleBarHeight reply.
 */
package jsbridge

import com.google.gson.annotations.SerializedName

class TitleBarHeightResult(
    @SerializedName("height")
    val height: Int
)
