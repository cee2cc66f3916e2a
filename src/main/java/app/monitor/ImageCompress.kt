/*
 * Shrinks an image file in place until its JPEG encoding fits maxSize. Each round,
 * scaleAndCompress draws the previous bitmap into one half as wide and high, recycles the source
 * and encodes JPEG into the shared buffer. The final bytes go to a .tmp sibling that is renamed
 * over the file.
 */
package app.monitor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun compressImageFile(file: File, maxSize: Long) {
    if (file.length() <= maxSize)return
    val options = BitmapFactory.Options()
    val bitmap = BitmapFactory.decodeFile(file.absolutePath,options) ?: return
    // The first attempt already halves both sides, e.g. 4000x3000 is encoded at 2000x1500.
    var scaleWidth = options.outWidth / 2
    var scaleHeight = options.outHeight / 2
    val quality = 100
    var count = 0
    val bos = ByteArrayOutputStream()
    var resizeBitmap =
        scaleAndCompress(bitmap, scaleWidth, scaleHeight, bos, quality)
    while (bos.size() > maxSize) {
        // Caps the work at 12 encodings, so the written file can still exceed maxSize.
        if (count > 10) {
            break
        }
        scaleWidth /= 2
        scaleHeight /= 2
        count++
        bos.reset()
        resizeBitmap = scaleAndCompress(resizeBitmap, scaleWidth, scaleHeight, bos, quality)
    }
    var fos: FileOutputStream? = null
    val tmp = File(file.absolutePath + ".tmp")
    try {
        fos = FileOutputStream(tmp)
        fos.write(bos.toByteArray())
        fos.flush()
        fos.close()
        // On a failed rename the tmp file is deleted and the original stays as it was.
        if (!tmp.renameTo(file)) tmp.delete()
    } catch (e: Exception) {
        e.printStackTrace()
        try {
            fos?.close()
        } catch (ex: IOException) {
        }
        tmp.delete()
    }
}

fun scaleAndCompress(
    srcBmp: Bitmap, targetWidth: Int, targetHeight: Int,
    baos: ByteArrayOutputStream, quality: Int
):Bitmap {
    val bitmap = Bitmap.createBitmap(targetWidth.coerceAtLeast(1), targetHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    canvas.drawBitmap(srcBmp, null, rect, null)
    if (srcBmp.isRecycled.not()) srcBmp.recycle()
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
    return bitmap
}
