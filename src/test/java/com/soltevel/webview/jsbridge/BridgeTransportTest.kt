package com.soltevel.webview.jsbridge

import android.webkit.WebViewClient
import app.bridge.DynamicScrollBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The page's side of the bridge (its yy:// navigations) is played by the test: Robolectric runs no JavaScript. */
@RunWith(RobolectricTestRunner::class)
class BridgeTransportTest {
    private lateinit var webView: GBridgeWebView
    private lateinit var client: WebViewClient

    @Before
    fun setUp() {
        webView = GBridgeWebView(RuntimeEnvironment.getApplication())
        // Taken from the shadow so the test can invoke the client as the WebView would.
        client = shadowOf(webView).webViewClient
    }

    private fun lastUrl() = shadowOf(webView).lastLoadedUrl

    @Suppress("DEPRECATION")
    private fun pageSends(messagesJson: String) {
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"))
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", lastUrl())
        // URL-encoding lets the JSON's quotes and brackets travel inside the URL path.
        val queue = "yy://return/_fetchQueue/" + URLEncoder.encode(messagesJson, "UTF-8")
        assertTrue(client.shouldOverrideUrlLoading(webView, queue))
    }

    @Test
    fun appCallsWaitForThePageThenAnUnknownHandlerIsAnsweredWithAnError() {
        webView.callHandler("onHomeTabChange", "{}", null)
        // Before onPageFinished nothing is loaded, so the call is held.
        assertEquals(null, lastUrl())
        client.onPageFinished(webView, "https://h5.test/")
        // Once the page has finished, the held call is delivered through _handleMessageFromNative.
        assertTrue(lastUrl(), lastUrl().contains("_handleMessageFromNative") && lastUrl().contains("onHomeTabChange"))

        webView.registerHandler("dynamicScroll", DynamicScrollBridge())
        pageSends("""[{"handlerName":"closeAll","data":"{}","callbackId":"cb_7"}]""")
        // The reply targets the page's callback id cb_7 and carries an "unknown handler" error.
        assertTrue(lastUrl(), lastUrl().contains("cb_7") && lastUrl().contains("unknown handler"))
    }

    @Test
    fun anApostropheInAMessageStaysInsideTheScriptsString() {
        client.onPageFinished(webView, "https://h5.test/")
        webView.callHandler("onHomeTabChange", "Tom's", null)
        // Tom's is expected as Tom\'s, so the apostrophe cannot end the quoted string in the
        // script.
        assertTrue(lastUrl(), lastUrl().contains("Tom\\'s"))
    }

    @Test
    fun callsBeforeAnyHandlerIsRegisteredAreKeptUntilTheHandlersAre() {
        client.onPageFinished(webView, "https://h5.test/")
        pageSends("""[{"handlerName":"missing","data":"{}","callbackId":"cb_1"}]""")
        // With no handler registered yet, no reply is sent; the last URL is still the queue fetch.
        assertTrue(lastUrl(), lastUrl().endsWith("_fetchQueue();"))

        webView.registerHandler("dynamicScroll", DynamicScrollBridge())
        // Registering alone is not enough; flushCacheMessage replays the kept message, answered
        // under cb_1.
        webView.flushCacheMessage()
        assertTrue(lastUrl(), lastUrl().contains("cb_1"))
    }
}
