/*
 * Gson target for wxShareImage: a base64 image and a flag choosing friend or Moments.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class ShareImageRequest {
    @SerializedName("imageBase64")
    var imageBase64: String? = null

    @SerializedName("isToFriend")
    var toFriend: Boolean? = null
}
