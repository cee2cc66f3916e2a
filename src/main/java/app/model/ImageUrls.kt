/*
 * Gson model with two optional URL fields, both null when absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ImageUrls {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("pic_url")
    var picUrl: String? = null
}
