/*
 * Creates five named subdirectories under the app's cache directory and publishes their absolute
 * paths through properties that only this object can set. initDirectories must run before any path
 * is read, because until then every path is an empty string. Each directory is made with mkdir,
 * which does not create parents, so the cache directory itself must already exist.
 */
package app.config2

import android.content.Context
import java.io.File

object CacheDirectories {

    var chatImagePath = ""
        private set

    var shareImagePath = ""
        private set

    var downloadPath = ""
        private set

    var webResourcePath = ""
        private set

    var giftResourcePath = ""
        private set

    /**
     * Calling this again keeps existing directories and assigns the same paths again.
     */
    fun initDirectories(context: Context) {
        File(context.cacheDir.path, "picture").let { dir ->
            if (!dir.exists()) dir.mkdir()
            chatImagePath = dir.absolutePath
        }

        File(context.cacheDir.path, "picture_share").let { dir ->
            if (!dir.exists()) dir.mkdir()
            shareImagePath = dir.absolutePath
        }

        File(context.cacheDir.path, "download_cache").let { dir ->
            if (!dir.exists()) dir.mkdir()
            downloadPath = dir.absolutePath
        }

        File(context.cacheDir.path, "web_resource").let { dir ->
            if (!dir.exists()) dir.mkdir()
            webResourcePath = dir.absolutePath
        }

        File(context.cacheDir.path, "gift_resource").let { dir ->
            if (!dir.exists()) dir.mkdir()
            giftResourcePath = dir.absolutePath
        }
    }
}
