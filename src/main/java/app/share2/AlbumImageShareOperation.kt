/*
 * Copies the first image of a share payload into the photo album. Remote images are downloaded
 * through ShareManager first. Then a MediaStore row is inserted, the bytes are copied in, and on
 * Android 10 and later the pending flag is cleared. Any failure becomes a FailureResult rather
 * than an exception.
 */
package app.share2

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import share.MediaShareContent
import share.MediaSource
import share.ShareListener
import share.ShareManager
import share.ShareResult
import share.ShareTask
import share.SharePlatform

class AlbumImageShareOperation(
    val activity: Activity,
    val content: MediaShareContent
) : ShareTask {
    fun getType(): SharePlatform = SharePlatform.Album

    override val platform: SharePlatform
        get() = getType()

    override suspend fun start(listener: ShareListener): ShareResult {
        listener.onStart()
        // onStart fires before this check, so listeners see a start even when empty media fails at
        // once.
        if (content.media.isEmpty()) return ShareResult.FailureResult(NullPointerException("no image"))
        val localMediaSource = content.media.first()
        val localFile = when(localMediaSource) {
            is MediaSource.LocalMediaSource -> File(localMediaSource.path)
            is MediaSource.RemoteMediaSource -> ShareManager.downloadFile(localMediaSource.url.orEmpty())
        }
        // Only the download branch can yield null; a local path always produces a File object,
        // even for a missing file.
        if(localFile == null) return ShareResult.FailureResult(NullPointerException("file save failed:$localMediaSource"))

        runCatching {
            // 创建ContentValues对象
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, localFile.name)
                // Only a lowercase png extension maps to image/png, so photo.PNG or photo.webp are
                // stored as image/jpeg.
                put(MediaStore.Images.Media.MIME_TYPE, if (localFile.extension == "png") "image/png" else "image/jpeg")
                put(MediaStore.Images.Media.DESCRIPTION, "sampleapp share")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The pending flag hides the row from other apps until the copy finishes and
                    // the flag is reset below.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }
            // 将ContentValues对象插入到MediaStore中 使用Uri保存到相册
            val uri = activity.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: throw IllegalStateException("Failed to insert image")
            // If copying fails, the half-written row is deleted and the error is rethrown to the
            // outer handler.
            runCatching { activity.contentResolver.openOutputStream(uri)?.use { outputStream ->
                // 把文件内容copy到outputStream
                FileInputStream(localFile).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            } }.onFailure { activity.contentResolver.delete(uri, null, null) }.getOrThrow()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               contentValues.apply {
                   clear()
                   put(MediaStore.Images.Media.IS_PENDING, 0);
               }
                activity.contentResolver.update(uri, contentValues, null, null);
            }
            uri.toString()
        }.onFailure {
            return ShareResult.FailureResult(IllegalArgumentException("save to album, ${it.message}"))
        }.onSuccess {
            //通知系统更新相册数据文件夹
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localFile))
            // The scan broadcast targets the source file's path, not the MediaStore URI.
            activity.sendBroadcast(mediaScanIntent)
            return ShareResult.PlatformSelectedResult(getType())
        }
        // Both callbacks above return, so this line only gives the function a final return value.
        return ShareResult.FailureResult(IllegalArgumentException("unreached"))
    }
}
