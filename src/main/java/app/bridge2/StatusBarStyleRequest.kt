/*
 * Gson target for setStatusBarStyle; style is null when the key is absent and is then read as 0.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class StatusBarStyleRequest {
        @SerializedName("style")
        var style: Int? = null
}
