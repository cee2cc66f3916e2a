package com.zalberia.xuance.app.tasks

import app.config2.CacheDirectories
import app.core.AppContextHolder
import app.network2.ApiClient
import app.resource.ResourceConfig
import app.resource.ResourceProxy
import app.resource.WebViewAssetsProxy
import app.thirdparty.InitTask
import app.webview.WebViewConfigHolder
import com.zalberia.xuance.app.web.AppWebViewConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import share.ShareConfig
import share.ShareManager
import share.SharePlatform
import app.share.WechatShareOperationFactory
import app.share.WxMomentsShareOperationFactory

/**
 * Start-up task of the web container: the app's [AppWebViewConfig], the share set-up its bridges use, and the H5
 * offline package's proxy, on as the last start config left it.
 */
internal class InitWebRunnable : InitTask("web") {
    override fun execute(name: String) {
        WebViewConfigHolder.initConfig(AppWebViewConfig())
        ShareManager.init(AppShareConfig())
        ShareManager.registerFactory(SharePlatform.Wechat, WechatShareOperationFactory())
        ShareManager.registerFactory(SharePlatform.WechatMoments, WxMomentsShareOperationFactory())
        WebViewAssetsProxy.enabled = ResourceConfig.enableProxy
        ResourceProxy.init(AppContextHolder.application)
    }

    /** Share images are kept in the share cache directory; remote images are fetched into it. */
    class AppShareConfig : ShareConfig {
        override val cacheDir: String
            get() = CacheDirectories.shareImagePath

        override suspend fun downloadFile(url: String): File = withContext(Dispatchers.IO) {
            ApiClient.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                check(response.isSuccessful) { "download failed ${response.code}: $url" }
                File(cacheDir, "download_${url.hashCode()}").also { file ->
                    file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                }
            }
        }
    }
}
