/*
 * A Gson target whose optional imageBase64 string stays null when the key is absent.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class ImageBase64Params {
    @SerializedName("imageBase64")
    var imageBase64: String? = null
}
