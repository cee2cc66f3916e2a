package com.soltevel.webview.webview

import account.AccountService
import android.content.Context
import android.util.AttributeSet
import app.webview.WebViewConfigHolder
import callbacks.ServiceLocator
import com.soltevel.webview.jsbridge.GBridgeWebView

/**
 * The bridge web view of the app's pages: its user agent carries the config's, and pages are loaded
 * with the signed-in user's token in the `xuance_token` header (the one the API calls carry).
 */
open class GWebviewWithAuth @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GBridgeWebView(context, attrs) {

    init {
        settings.domStorageEnabled = true
        settings.userAgentString = "${settings.userAgentString} ${WebViewConfigHolder.config.userAgent}"
    }

    fun loadUrlWithAuth(url: String) {
        val token = runCatching { ServiceLocator.get(AccountService::class.java).user?.token }.getOrNull()
        if (token.isNullOrEmpty()) loadUrl(url) else loadUrl(url, mapOf(TOKEN_HEADER to token))
    }

    companion object {
        const val TOKEN_HEADER = "xuance_token"
    }
}
