/*
 * Sets up the web container as app start-up does and drives its bridge handlers without an
 * activity. setUp trims the registry's mapping tables, runs InitWebRunnable, takes a web view from
 * WebViewPool, registers every BasicInstanceType service under its own name plus ToastHandler as
 * showToast, and reports the H5 host's root as loaded. Each test then sends one handler call
 * through BridgePage and reads the answer. The registry's map is live shared state, so a copy
 * taken when the test instance is built restores it after each test.
 */
package com.zalberia.xuance.app.web

import app.bridge2.ToastHandler
import app.config2.AppEnvironment
import app.core.AppContextHolder
import app.service.ServiceRegistry
import app.webview.WebViewConfigHolder
import com.google.gson.JsonObject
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
import pool.WebViewPool
import service.registry.ImplementationRegistry

/**
 * The web container from its start-up task: the app's config, a pooled bridge web view with the handlers of the
 * mapping tables; the page's side of the bridge (its yy:// messages, its _fetchQueue answers) is played here,
 * as Robolectric runs no JavaScript.
 */
@RunWith(RobolectricTestRunner::class)
class WebBridgeHandlersTest {
    private lateinit var webView: com.soltevel.webview.webview.GWebviewWithAuth
    private lateinit var page: BridgePage

    @Suppress("UNCHECKED_CAST")
    private val tables = ImplementationRegistry::class.java.getDeclaredField("implementations").apply { isAccessible = true }
        .get(ImplementationRegistry.getInstance()) as MutableMap<String, MutableSet<String>>
    /**
     * Each set is copied, because setUp's retainAll would otherwise change the saved sets too.
     */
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
        // Each service is registered under the name it reports, which is the name the page calls.
        ServiceRegistry.collect(BasicInstanceType::class.java).forEach { webView.registerHandler(it.name(), it) }
        webView.registerHandler("showToast", ToastHandler())
        page = BridgePage(webView)
        // The page reports finished at the H5 host's root.
        page.loaded(AppEnvironment.current().h5BizHost + "/#/")
    }

    /**
     * `!!` fails the test when no answer arrives within 5 seconds.
     */
    private fun pageCalls(handler: String, data: String): JsonObject = page.call(handler, data)!!

    @Test
    fun checkJsApiAnswersForEachRequestedNameWhetherItIsRegistered() {
        // checkResult holds one boolean per requested name, registered or not.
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
        // The error message starts with the handler's name and "parse error".
        assertTrue(answer.get("errorMessage").asString.startsWith("checkJsApi parse error"))
    }

    @Test
    fun routeUrlOnTheH5HostIsABridgePageStyledFromItsQuery() {
        val config = WebViewConfigHolder.config
        // A url with only a query and fragment is placed on the H5 host. titlebar=1 and
        // enableRefresh=1 come from the query, and showBack=true comes from the fragment's query.
        val params = WebViewStartParams.parseUrl("?titlebar=1&enableRefresh=1#/mbti?showBack=true").build()
        assertEquals(AppEnvironment.current().h5BizHost + "/?titlebar=1&enableRefresh=1#/mbti?showBack=true", params.url)
        assertTrue(config.isBridgeUrl(params.url))
        assertTrue(params.enableTitleBar)
        assertTrue(params.enableRefresh)
        assertTrue(params.showBack)
        // A url on another host is not a bridge url.
        assertFalse(config.isBridgeUrl("https://e.189.cn/agreement"))
    }
}
