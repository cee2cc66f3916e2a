package app.resource

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import app.config2.AppEnvironment
import app.config2.CacheDirectories
import app.network.StubBackendTest
import app.startup2.AppStartupConfigUpdate
import com.google.gson.JsonParser
import com.zalberia.xuance.app.tasks.InitWebRunnable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pool.WebViewPool
import java.io.File

/** The H5 offline package: the start config names it, the app downloads it and unpacks it, and the web view is served from it. */
class H5OfflinePackageTest : StubBackendTest() {

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** A page's request for [url], as the system web view hands it to the web view's client. */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun packageNamedByTheStartConfigIsDownloadedAndUnpackedWithItsMapping() {
        val app = RuntimeEnvironment.getApplication()
        CacheDirectories.initDirectories(app)
        // the downloader's service runs in the app's process (assets/filedownloader.properties); Robolectric runs
        // no service by itself, so the test starts it as the system would
        Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java).create().startCommand(0, 1)
        backend.offerH5Package(3, mapOf("dist/index.html" to "<html/>", "dist/js/app.js" to "console.log(1)"))

        // the start-config fetch, as the app's start runs it (a ContextInitializer of the app's table)
        AppStartupConfigUpdate().init(app)
        idleUntil { ResourceConfig.validLocalEntry.version == 3 }

        val entry = ResourceConfig.validLocalEntry
        assertEquals(3, entry.version)
        val dir = File(entry.dir)
        assertEquals(File(CacheDirectories.webResourcePath), dir.parentFile)
        assertEquals("console.log(1)", File(dir, "js/app.js").readText())
        // pages themselves (html) are not taken from the package
        assertFalse(File(dir, "index.html").exists())
        val mapping = JsonParser.parseString(File(entry.mappingPath).readText()).asJsonObject
        assertEquals(File(dir, "js/app.js").absolutePath, mapping.get("${AppEnvironment.current().h5BizHost}/js/app.js").asString)

        // the start's web task turns the proxy on as the config asked and loads the package's mapping (at the next
        // start, when an earlier config had it off); a page's web view then gets the packaged file, others the network
        InitWebRunnable().run()
        assertTrue(WebViewAssetsProxy.enabled)
        val webView = WebViewPool.obtain()
        val client = shadowOf(webView).webViewClient
        val script = request("${AppEnvironment.current().h5BizHost}/js/app.js")
        idleUntil { client.shouldInterceptRequest(webView, script) != null }
        assertEquals("console.log(1)", client.shouldInterceptRequest(webView, script)!!.data.reader().readText())
        assertNull(client.shouldInterceptRequest(webView, request("${AppEnvironment.current().h5BizHost}/index.html")))
    }
}
