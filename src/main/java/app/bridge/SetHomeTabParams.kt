/*
 * Gson payload for setHomeTab; keys absent from the JSON leave their fields null.
 */
package app.bridge

import com.google.gson.annotations.SerializedName

class SetHomeTabParams {
    @SerializedName("tab")
    var tab: String? = null

    /**
     * true 通过首页服务打开首页
     * false 在所在的首页中切换 Tab
     * **/
    @SerializedName("isSubpage")
    var subpage: Boolean? = null
}
