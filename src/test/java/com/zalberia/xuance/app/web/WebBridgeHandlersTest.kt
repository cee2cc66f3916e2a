package com.zalberia.xuance.app.web

import android.webkit.WebViewClient
import app.bridge2.ToastHandler
import app.config2.AppEnvironment
import app.core.AppContextHolder
import app.service.ServiceRegistry
import app.webview.WebViewConfigHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.app.tasks.InitWebRunnable
import instance.BasicInstanceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pool.WebViewPool
import service.registry.ImplementationRegistry
import java.net.URLEncoder

/**
 * The web container from its start-up task: the app's config, a pooled bridge web view with the handlers of the
 * mapping tables; the page's side of the bridge (its yy:// messages, its _fetchQueue answers) is played here,
 * as Robolectric runs no JavaScript.
 */
@RunWith(RobolectricTestRunner::class)
class WebBridgeHandlersTest {
    private lateinit var webView: com.soltevel.webview.webview.GWebviewWithAuth
    private lateinit var client: WebViewClient

    @Suppress("UNCHECKED_CAST")
    private val tables = ImplementationRegistry::class.java.getDeclaredField("implementations").apply { isAccessible = true }
        .get(ImplementationRegistry.getInstance()) as MutableMap<String, MutableSet<String>>
    private val appTables = tables.mapValues { it.value.toMutableSet() }

    @After
    fun restoreTables() {
        tables.clear()
        tables.putAll(appTables)
    }

    @Before
    fun setUp() {
        // Only the mapping tables that are in the build.
        tables.values.forEach { names -> names.retainAll { runCatching { Class.forName(it) }.isSuccess } }
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        InitWebRunnable().run()
        webView = WebViewPool.obtain()
        client = shadowOf(webView).webViewClient
        ServiceRegistry.collect(BasicInstanceType::class.java).forEach { webView.registerHandler(it.name(), it) }
        webView.registerHandler("showToast", ToastHandler())
        client.onPageFinished(webView, AppEnvironment.current().h5BizHost + "/#/")
    }

    /** The page calls [handler] with [data]; returns the answer the page gets back for its callback. */
    @Suppress("DEPRECATION")
    private fun pageCalls(handler: String, data: String): JsonObject {
        val message = JsonObject().apply {
            addProperty("handlerName", handler)
            addProperty("data", data)
            addProperty("callbackId", "cb_1")
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode("[$message]", "UTF-8")))
        val js = shadowOf(webView).lastLoadedUrl
        val literal = js.substringAfter("_handleMessageFromNative('").substringBeforeLast("');")
        val answer = JsonParser.parseString(jsUnescape(literal)).asJsonObject
        assertEquals("cb_1", answer.get("responseId").asString)
        return JsonParser.parseString(answer.get("responseData").asString).asJsonObject
    }

    /** What the page's JavaScript reads from the single-quoted literal. */
    private fun jsUnescape(s: String): String = buildString {
        var i = 0
        while (i < s.length) {
            if (s[i] == '\\' && i + 1 < s.length) { append(s[i + 1]); i += 2 } else { append(s[i]); i++ }
        }
    }

    @Test
    fun checkJsApiAnswersForEachRequestedNameWhetherItIsRegistered() {
        val result = pageCalls("checkJsApi", """{"jsApi":["setTitle","showToast","nope"]}""").getAsJsonObject("checkResult")
        assertEquals(setOf("setTitle", "showToast", "nope"), result.keySet())
        assertTrue(result.get("setTitle").asBoolean)
        assertTrue(result.get("showToast").asBoolean)
        assertFalse(result.get("nope").asBoolean)
    }

    @Test
    fun showToastIsAnsweredWithSuccess() {
        val answer = pageCalls("showToast", """{"msg":"你好"}""")
        assertTrue(answer.get("success").asBoolean)
    }

    @Test
    fun badJsonIsAnsweredWithAnError() {
        val answer = pageCalls("checkJsApi", "not json")
        assertFalse(answer.get("success").asBoolean)
        assertTrue(answer.get("errorMessage").asString.startsWith("checkJsApi parse error"))
    }

    @Test
    fun routeUrlOnTheH5HostIsABridgePageStyledFromItsQuery() {
        val config = WebViewConfigHolder.config
        val params = WebViewStartParams.parseUrl("?titlebar=1&enableRefresh=1#/mbti?showBack=true").build()
        assertEquals(AppEnvironment.current().h5BizHost + "/?titlebar=1&enableRefresh=1#/mbti?showBack=true", params.url)
        assertTrue(config.isBridgeUrl(params.url))
        assertTrue(params.enableTitleBar)
        assertTrue(params.enableRefresh)
        assertTrue(params.showBack)
        assertFalse(config.isBridgeUrl("https://e.189.cn/agreement"))
    }
}
