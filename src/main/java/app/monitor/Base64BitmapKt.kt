/*
 * Turns a Base64 image string, with or without a PNG or JPEG data-URI prefix, into a Bitmap, or
 * null for null or empty input.
 */
package app.monitor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

fun String?.decodeBase64Bitmap(): Bitmap? {
    if (this.isNullOrEmpty()) {
        return null
    }
    val imageSource = when {
        // replace removes every occurrence of the prefix, not only the leading one.
        this.startsWith("data:image/png;base64,") -> {
            this.replace("data:image/png;base64,", "")
        }

        this.startsWith("data:image/jpeg;base64,") -> {
            this.replace("data:image/jpeg;base64,", "")
        }

        else -> {
            this
        }
    }
    // Flag 0 is Base64.DEFAULT; malformed input makes decode throw IllegalArgumentException.
    val imageBytes = Base64.decode(imageSource, 0)
    // Returns null when the bytes are not a decodable image.
    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
}
