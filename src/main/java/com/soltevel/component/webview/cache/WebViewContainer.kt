/*
 * Hosts one pooled web view inside a FrameLayout and hands back the same instance on every call.
 * The first obtainWebView call takes a view from WebViewPool, records it with its URL, logs
 * through the shared config and adds the view as a child.
 */
package com.soltevel.component.webview.cache

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.soltevel.webview.webview.GWebviewWithAuth
import pool.WebViewPool
import app.webview.WebViewConfigHolder

class WebViewContainer : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def)

    /**
     * Set only by obtainWebView; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webViewCache: Pair<GWebviewWithAuth, String>

    // Takes a web view from the pool on first use and keeps it for later calls
    fun obtainWebView(url: String): GWebviewWithAuth {
        // Later calls return the cached view even for a different URL, since the stored URL is not
        // compared.
        if (this::webViewCache.isInitialized) return webViewCache.first
        return (WebViewPool.obtain() to url).apply {
            webViewCache = this
            WebViewConfigHolder.config.onLog("add webview ${first.hashCode()}")
        }.let {
            addView(it.first)
            it.first
        }

    }
}
