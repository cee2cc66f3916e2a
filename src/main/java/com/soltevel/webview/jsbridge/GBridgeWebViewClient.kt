package com.soltevel.webview.jsbridge

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.resource.WebViewAssetsProxy
import java.net.URLDecoder

/**
 * The bridge's side of page loading: reports each load to [GBridgeWebView.loadEventFlow], injects the
 * page half of the bridge when a page finishes, then sends what was queued before it; the page's
 * yy:// navigations are bridge traffic, not pages; the app's resource requests may be served from the H5 offline package.
 */
open class GBridgeWebViewClient(private val webView: GBridgeWebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handleBridgeUrl(request.url.toString())

    /**
     * Older WebView versions call this deprecated overload instead of the request-based one.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleBridgeUrl(url)

    private fun handleBridgeUrl(url: String): Boolean {
        // A malformed percent-escape makes decode throw, and the raw URL is used instead.
        val decoded = runCatching { URLDecoder.decode(url, "UTF-8") }.getOrDefault(url)
        return when {
            decoded.startsWith(RETURN_DATA) -> {
                webView.handlerReturnData(decoded)
                true
            }
            decoded.startsWith(BRIDGE_SCHEMA) -> {
                webView.flushMessageQueue()
                true
            }
            else -> false
        }
    }

    /**
     * When the proxy returns null, the default loading is used.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        assetsProxy.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webView.loadEventFlow.tryEmit(LoadEvent.Start(url.orEmpty()))
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // A missing or unreadable asset yields null; then no script is injected, but queued
        // messages are still dispatched.
        val script = runCatching {
            view.context.assets.open(GBridgeWebView.toLoadJs).bufferedReader().use { it.readText() }
        }.getOrNull()
        if (script != null) view.loadUrl("javascript:$script")
        webView.startupMessage?.let { queued ->
            webView.startupMessage = null
            queued.forEach { webView.dispatchMessage(it) }
        }
        webView.flushCacheMessage()
        webView.loadEventFlow.tryEmit(LoadEvent.Success(url.orEmpty()))
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Failures of subresources such as images are ignored; only main-frame failures become
        // LoadEvent.Error.
        if (request.isForMainFrame) {
            webView.loadEventFlow.tryEmit(
                LoadEvent.Error(request.url.toString(), error.errorCode, error.description.toString())
            )
        }
    }

    private companion object {
        val assetsProxy = WebViewAssetsProxy()
        const val BRIDGE_SCHEMA = "yy://"
        const val RETURN_DATA = "yy://return/"
    }
}
