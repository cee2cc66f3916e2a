package com.zalberia.xuance.app.web

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soltevel.webview.jsbridge.GBridgeWebView
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * The page's side of the bridge (Robolectric runs no JavaScript): it sends handler calls as the page's script does
 * (a yy:// message, then its queue when asked) and reads what native sends back through `_handleMessageFromNative`.
 */
class BridgePage(private val webView: GBridgeWebView) {
    private val client = shadowOf(webView).webViewClient
    private var calls = 0

    fun loaded(url: String) = client.onPageFinished(webView, url)

    /** The last message native sent the page (an answer or an event), or null. */
    fun lastSent(): JsonObject? {
        val js = shadowOf(webView).lastLoadedUrl ?: return null
        if (!js.contains("_handleMessageFromNative('")) return null
        return JsonParser.parseString(jsUnescape(js.substringAfter("_handleMessageFromNative('").substringBeforeLast("');"))).asJsonObject
    }

    /** The page calls [handler] with [data]; the answer to its callback, waiting up to [waitMs] for it, or null. */
    fun call(handler: String, data: String, waitMs: Long = 5000): JsonObject? = answerTo(ask(handler, data), waitMs)

    /** The page calls [handler] with [data] and goes on; the id of the callback its answer will name. */
    fun ask(handler: String, data: String): String = "cb_${++calls}".also { id ->
        send(JsonObject().apply {
            addProperty("handlerName", handler)
            addProperty("data", data)
            addProperty("callbackId", id)
        })
    }

    /** The answer to the page's callback [id], waiting up to [waitMs] for it, or null. */
    fun answerTo(id: String, waitMs: Long = 5000): JsonObject? {
        val end = System.currentTimeMillis() + waitMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val sent = lastSent()
            if (sent?.get("responseId")?.asString == id) return JsonParser.parseString(sent.get("responseData").asString).asJsonObject
            if (System.currentTimeMillis() >= end) return null
            Thread.sleep(10)
        }
    }

    /** The page answers native's event [sent] with [data]. */
    fun answer(sent: JsonObject, data: String) = send(JsonObject().apply {
        addProperty("responseId", sent.get("callbackId").asString)
        addProperty("responseData", data)
    })

    @Suppress("DEPRECATION")
    private fun send(message: JsonObject) {
        check(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"))
        check(client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode("[$message]", "UTF-8")))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the page's JavaScript reads from the single-quoted literal. */
    private fun jsUnescape(s: String): String = buildString {
        var i = 0
        while (i < s.length) {
            if (s[i] == '\\' && i + 1 < s.length) { append(s[i + 1]); i += 2 } else { append(s[i]); i++ }
        }
    }
}
