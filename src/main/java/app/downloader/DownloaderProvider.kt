package app.downloader

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The file downloader the gift cache uses. The app's own (app.download, on a download library not to be had here)
 * is left out, so this is a plain HTTP GET into a directory.
 */
object DownloaderProvider {
    private val downloader = Downloader(OkHttpClient())

    fun downloader(): Downloader = downloader

    class Downloader(private val client: OkHttpClient) {
        /** Saves url into dir under the url's last path segment; the file, or the failure. */
        suspend fun download(url: String, dir: String): Result<File> = withContext(Dispatchers.IO) {
            runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { res ->
                    if (!res.isSuccessful) throw IllegalStateException("http ${res.code} for $url")
                    val target = File(dir, url.substringAfterLast('/').substringBefore('?'))
                    target.parentFile?.mkdirs()
                    target.outputStream().use { out -> res.body!!.byteStream().copyTo(out) }
                    target
                }
            }
        }
    }
}
