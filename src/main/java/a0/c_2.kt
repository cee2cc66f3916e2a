/*
 * Declares a suspending Bitmap-to-Bitmap contract sized by an i_2, paired with a string cache key.
 */
package a0

import android.graphics.Bitmap
import y.i_2

interface c_2 {
    suspend fun a(input: Bitmap, size: i_2): Bitmap

    val cacheKey: String
}
