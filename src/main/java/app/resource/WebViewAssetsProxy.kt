/*
 * Routes WebView requests for the H5 business host to ResourceProxy and returns its response, or
 * null so the WebView loads normally; outside testing, each routed request is counted and logged.
 */
package app.resource

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.config2.AppEnvironment
import app.core.AppConfig
import fg.WebResourceInterceptor
import java.util.concurrent.atomic.AtomicInteger
import logging.LogManager

class WebViewAssetsProxy : WebResourceInterceptor {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        if (!enabled) return null
        if (!request.url.toString().contains(AppEnvironment.current().h5BizHost)) return null
        val pair = ResourceProxy.shouldInterceptRequest(view, request)
        if (!AppConfig.testing) {
            // Counts only requests that passed both checks, so the log reads for example 3/10 when
            // three of ten got a local response.
            val total = requestCount.addAndGet(1)
            if (pair != null) delegatedCount.addAndGet(1)
            LogManager.logger.info("GWebViewAssetsProxy", "delegated(${pair != null} ${delegatedCount.get()}/$total), ${request.url}--->${pair?.first}")
        }
        return pair?.second
    }

    private val delegatedCount = AtomicInteger()
    private val requestCount = AtomicInteger()

    companion object {
        // Static switch, off by default; while it is false nothing is intercepted.
        @JvmStatic
        var enabled: Boolean = false
    }
}
