/*
 * Holds the host ShareConfig and offers download, factory registration and bitmap saving; call
 * init first, as downloadFile and saveFile read the lateinit config.
 */
package share

import android.graphics.Bitmap
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareManager {

    lateinit var config: ShareConfig

    fun init(shareInitConfig: ShareConfig) {
        config = shareInitConfig
    }

    suspend fun downloadFile(url: String): File {
        return config.downloadFile(url)
    }

    fun registerFactory(platform: SharePlatform, factory: ShareTaskFactory) {
        ShareDispatcher.registerFactory(platform, factory)
    }

    suspend fun saveFile(bitmap: Bitmap, noCompress: Boolean): Result<File> {
        val target = File(config.cacheDir)
        if (!target.exists()) {
            target.mkdir()
        }

        // compress format paired with its file extension
        val formatAndExtension = if (noCompress && bitmap.hasAlpha()) {
            Bitmap.CompressFormat.PNG to "png"
        } else {
            Bitmap.CompressFormat.JPEG to "jpg"
        }

        // A random UUID keeps concurrent saves from overwriting each other.
        val file = File(target, "temp_share_image_${UUID.randomUUID()}.${formatAndExtension.second}")

        return withContext(Dispatchers.IO) {
            // Write failures come back as a failed Result instead of throwing.
            runCatching {
                file.outputStream().use {
                    bitmap.compress(formatAndExtension.first, if (noCompress) 100 else 80, it)
                }
                file
            }
        }
    }

}
