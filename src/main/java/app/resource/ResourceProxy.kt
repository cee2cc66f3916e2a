/*
 * Serves WebView requests from local files using two URL-to-path maps: fileMapping from the latest
 * unpacked download and resourceMapping from a JSON file in the app's assets. init stores the
 * Application and, when WebViewAssetsProxy is enabled, starts ProxyThread, which clears stale
 * cache files and then fills both maps. ResourceProcessor.preload later refreshes fileMapping
 * through addFileProxyMapping.
 */
package app.resource

import android.annotation.SuppressLint
import android.app.Application
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.activity.readAssetText
import app.config2.CacheDirectories
import app.monitor.TextUtils2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import qe.logE
import qe.logI

@SuppressLint("StaticFieldLeak")
object ResourceProxy {

    private const val _TAG = "ResourceProxy"

    /**
     * Set by init; loadResourceMapping and the asset branch of shouldInterceptRequest throw if it
     * is read before init runs.
     */
    private lateinit var context: Application

    /**
     * Bundled asset URLs to asset paths; only added to, never cleared.
     */
    private val resourceMapping = ConcurrentHashMap<String, String>()

    /**
     * Key: 资源 url，Value: 解压后的本地文件路径
     */
    private val fileMapping = ConcurrentHashMap<String, String>()

    /**
     * Replaces all of fileMapping with the JSON at filePath, so URLs missing from the new bundle
     * stop being served; a read or parse error happens before the clear and leaves the old entries
     * in place.
     */
    fun addFileProxyMapping(filePath: String) {
        if (WebViewAssetsProxy.enabled.not()) {
            "not init(disabled)".logI(_TAG)
            return
        }
        if (filePath.isEmpty()) {
            "end addFileProxyMapping, filePath is empty".logI(_TAG)
            return
        }
        "start addFileProxyMapping".logI(_TAG)
        try {
            val json = File(filePath).readText()
            val type = object : TypeToken<Map<String, String>>() {}.type
            val mapping = Gson().fromJson<Map<String, String>>(json, type)
            fileMapping.clear()
            fileMapping.putAll(mapping)
            "end addFileProxyMapping, cnt:${fileMapping.size}".logI(_TAG)
        } catch (e: IOException) {
            "end addFileProxyMapping failed, ${e.message}".logE(_TAG)
        } catch (e: Exception) {
            "end addFileProxyMapping failed, ${e.message}".logE(_TAG)
        }
    }

    private fun getMimeType(filePath: String): String = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(filePath).let {
                if (it.isNullOrEmpty()) filePath.substring(filePath.indexOf(".") + 1) else it
            }.lowercase(Locale.getDefault())
        ) ?: "*/*"

    fun init(context: Application) {
        this.context = context
        if (WebViewAssetsProxy.enabled.not()) {
            "not init(disabled)".logI(_TAG)
            return
        }
        // Until this thread finishes loading, the maps may be empty and requests pass through.
        ProxyThread().start()
    }

    private fun loadResourceMapping() {
        "start loadResourceMapping".logI(_TAG)
        try {
            val json = readAssetText(context, "static/assets/file_mapping.json")
            val type = object : TypeToken<Map<String, String>>() {}.type
            val mapping = Gson().fromJson<Map<String, String>>(json, type)
            resourceMapping.putAll(mapping)
            "end loadResourceMapping, cnt:${resourceMapping.size}".logI(_TAG)
        } catch (e: IOException) {
            "end loadResourceMapping failed, ${e.message}".logE(_TAG)
        } catch (e: NullPointerException) {
            "end loadResourceMapping failed, ${e.message}".logE(_TAG)
        } catch (e: Exception) {
            "end loadResourceMapping failed, ${e.message}".logE(_TAG)
        }
    }

    /**
     * Checks the downloaded bundle first and bundled assets second, returning the local path with
     * a response, or null when neither map has the URL. A mapped file that cannot be opened falls
     * through to the asset map, but an asset that cannot be opened returns null at once.
     */
    fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): Pair<String, WebResourceResponse?>? {
        val url = request.url.toString()
        // 优先请求动态资源映射
        fileMapping[url]?.let {
            // 文件不存在则异常
            val mimeType = getMimeType(it)
            runCatching {
                FileInputStream(it)
            }.getOrNull()?.let { stream ->
                it to WebResourceResponse(mimeType, "UTF-8", stream)
            }?.let { it2 ->
                return it2
            }
        }
        // 兜底请求静态资源映射
        resourceMapping[url]?.let {
            val mimeType = getMimeType(it)
            return runCatching {
                context.assets.open(it)
            }.getOrNull()?.let { stream ->
                it to WebResourceResponse(
                    mimeType,
                    "UTF-8",
                    stream
                )
            }
        }
        return null
    }

    private class ProxyThread : Thread("ResourceProxy") {
        override fun run() {
            // Cleanup runs before the maps load and keeps only the stored entry's directory and
            // zip; each step is skipped when its path is empty.
            ResourceConfig
                .validLocalEntry
                .run {
                    if (TextUtils2.isNotEmpty(dir)) {
                        // 删除 缓存目录 资源目录 下除了 有效版本资源之外的所有文件和文件夹
                        ResourceProcessor.deleteDirectoryContents(
                            File(CacheDirectories.webResourcePath),
                            File(dir)
                        )
                    }
                    if (TextUtils2.isNotEmpty(zipPath)) {
                        // 删除 缓存目录 下除了 有效版本zip文件之外的所有文件和文件夹
                        ResourceProcessor.deleteDirectoryContents(
                            File(CacheDirectories.downloadPath),
                            File(zipPath)
                        )
                    }
                    // 加载安装包中 assets 目录下的静态资源映射
                    loadResourceMapping()
                    // 加载 支持更新的文件 映射
                    addFileProxyMapping(mappingPath)
                }
        }
    }

}
