/*
 * Defines the media selector contract: each implementation supplies selectImages, while the
 * default methods copy picked media into the chat image cache directory so later steps work on a
 * private file. Copies of picked media read the LocalMedia path as a URI through the
 * ContentResolver on the IO dispatcher and report failure as null rather than throwing. The
 * companion creates album- or camera-backed selectors and uploads a copied file as multipart,
 * mapping the reply to a picture URL.
 */
package dorteto

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import callbacks.ServiceLocator
import com.luck.picture.lib.entity.LocalMedia
import com.zalberia.xuance.app.upload.AppImageUploaded
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.result.toKtResult
import app.config2.CacheDirectories
import oaid.upload.ImageUploadApi
import app.monitor.compressImageFile

/**
 * 图片选择器接口
 * 定义打开相册、选择图片、上传图片等基本功能
 */
interface ImageSelector {
    /**
     * 挂起函数，异步选择图片
     *
     * @return 选择的图片文件列表
     */
    suspend fun selectImages(): List<SelectedFile>

    /**
     * 从 PictureSelection 返回的结果中复制文件对象
     *
     * @param context 上下文
     * @param file 本地媒体文件
     * @param compress 是否压缩文件
     * @return 复制后的文件
     */
    suspend fun copyFile(context: Context, file: LocalMedia, compress: Boolean): File? {
        // The name always ends in .jpg, whatever format the source had.
        val fileName = "image_${System.currentTimeMillis()}.jpg"
        val outputFile = File(CacheDirectories.chatImagePath, fileName)

        // Any exception during open or copy deletes the partial output, so the exists check below
        // returns null instead of a truncated file.
        withContext(Dispatchers.IO) {
            // 使用 .apply 进行连续的文件操作
            runCatching {
                val resolver = context.contentResolver
                // If the resolver gives no stream, nothing is written and the method returns null.
                resolver.openInputStream(Uri.parse(file.path))?.use { input ->
                    outputFile.apply {
                        FileOutputStream(this).use { output ->
                            input.copyTo(output) // 复制数据
                        }
                    }
                }
            }.onFailure { outputFile.delete() }

            // Compression only runs on a file the copy produced; the limit passed is 200 * 1024 =
            // 204800 bytes.
            if (compress && outputFile.exists()) {
                compressImageFile(outputFile, 200 * 1024L)
            }
        }

        // Null when the resolver returned no stream or opening or copying threw.
        return if (outputFile.exists()) outputFile else null
    }

    /**
     * Unlike the LocalMedia overloads, errors from copyTo are not caught and reach the caller,
     * including when the target name already exists.
     */
    suspend fun copyFile(context: Context, file: File): File? {
        if (!file.exists()) {
            return null
        }
        val fileName = "image_${System.currentTimeMillis()}.jpg"
        val outputFile = File(CacheDirectories.chatImagePath, fileName)
        withContext(Dispatchers.IO) {
            file.copyTo(outputFile)
        }
        if (outputFile.exists()) {
            return outputFile
        }
        return null
    }

    suspend fun copyVideo(context: Context, file: LocalMedia): File? {
        // Keeps the picked file's extension, for example "clip.mp4" gives "video_<millis>.mp4"; a
        // name without a dot leaves a trailing dot.
        val fileName = "video_${System.currentTimeMillis()}.${File(file.fileName).extension}"
        val outputFile = File(CacheDirectories.chatImagePath, fileName)

        withContext(Dispatchers.IO) {
            // 使用 .apply 进行连续的文件操作
            runCatching {
                val resolver = context.contentResolver
                resolver.openInputStream(Uri.parse(file.path))?.use { input ->
                    outputFile.apply {
                        FileOutputStream(this).use { output ->
                            input.copyTo(output) // 复制数据
                        }
                    }
                }
            }.onFailure { outputFile.delete() }
        }
        // Same null rule as the image copy, but videos are never compressed.
        return if (outputFile.exists()) outputFile else null
    }

    companion object {
        fun createSelector(activity: FragmentActivity, config: ImageSelectorConfig): ImageSelector {
            return AlbumImageSelector(activity, config)
        }

        fun createCustomSelector(
            activity: FragmentActivity,
            config: ImageSelectorConfig,
        ): ImageSelector {
            return CameraImageSelector(activity, config)
        }

        /**
         * A missing file fails early without a network call; check and the file extension go to
         * the upload call beside the part.
         */
        suspend fun uploadImage(file: File, check: String): Result<String> {
            if (!file.exists()) {
                return Result.failure(IllegalArgumentException("file(${file.absolutePath}) not exist"))
            }
            // The server reads the file from the "fileToUpload" form field under the file's own
            // name.
            val part = MultipartBody.Part.createFormData(
                "fileToUpload",
                file.name,
                file.asRequestBody("multipart/form-data".toMediaType())
            )
            val response = ServiceLocator.get(ImageUploadApi::class.java)
                .upload(check, file.extension, part).await().toKtResult()
            return if (response.isSuccess) {
                val appImageUploaded = response.getOrThrow().data
                // A null picUrl still counts as success and yields an empty string.
                Result.success(appImageUploaded.picUrl ?: "")
            } else {
                // Passes on the exception held by the failed converted result.
                Result.failure(response.exceptionOrNull()!!)
            }
        }
    }
}
