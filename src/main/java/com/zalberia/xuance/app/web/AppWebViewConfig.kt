/*
 * Supplies the settings and callbacks the web layer reads for the app's H5 pages. Some flags are
 * fixed. Others are read again on each access: the debug flag and version-based user agent from
 * AppConfig, the context from AppContextHolder, and the current environment's H5 hosts, which
 * drive url rewriting and the bridge check. Bridge and plain pages both come from createFragment,
 * so each opens in an AppWebViewFragment carrying the caller's Bundle. The page hooks only log
 * through onLog under one tag. bindWebView and onLoadSuccess forward to onWebViewReady and
 * onPageFinished, so those events share their messages.
 */
package com.zalberia.xuance.app.web

import android.content.Context
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.config2.AppEnvironment
import app.core.AppConfig
import app.core.AppContextHolder
import app.monitor.getNetworkStateInfo
import app.ui.TitleHolder
import app.webview.WebViewConfig
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.widget.misc.PageStateView
import logging.LogManager

/**
 * The app's one [WebViewConfig]: its own H5 pages are those on the H5 hosts of [AppEnvironment] (a
 * setting pointing at this machine), shown in [AppWebViewFragment] with the bridge; a relative url
 * is a page of the business host.
 */
class AppWebViewConfig : WebViewConfig {
    override val isLoginRequired: Boolean = false
    override val isCacheEnabled: Boolean = true
    override val isDebugEnabled: Boolean
        get() = AppConfig.debug
    override val chromeClientFactory: (String) -> WebChromeClient = { WebChromeClient() }
    /**
     * Because this is recomputed on every read, the agent is "xuance/" followed by whatever
     * AppConfig.versionName holds at that moment, with nothing else added.
     */
    override val userAgent: String
        get() = "xuance/${AppConfig.versionName}"
    override val pageStateHandler: (PageStateView) -> Unit = {}
    override val appContext: Context
        get() = AppContextHolder.application

    override fun openPage(activity: BaseActivity, toPage: Int) {
        onLog("openPage $toPage")
    }

    /**
     * A null url becomes empty and is returned as is. A url holding "://" anywhere is kept whole,
     * so only scheme-less paths are joined to the business host.
     */
    override fun rewriteUrl(url: String?): String {
        val value = url.orEmpty()
        if (value.isEmpty() || value.contains("://")) return value
        // Slashes are trimmed on both sides, so exactly one slash joins the two parts: host "h/"
        // and url "/pay/a" give "h/pay/a".
        return AppEnvironment.current().h5BizHost.trimEnd('/') + "/" + value.trimStart('/')
    }

    /**
     * Returning false for every url leaves each load to the WebView itself.
     */
    override fun shouldOverrideUrl(url: String?): Boolean = false

    override fun onPageFinished(gWebView: WebView) {
        onLog("page finished ${gWebView.url}")
    }

    override fun onWebViewReady(gWebView: WebView) {
        onLog("webview ready ${gWebView.hashCode()}")
    }

    override fun setResourceHandler(titles: TitleHolder) {
        onLog("broadcast event ${titles.text}")
    }

    override fun onLog(text: String) {
        LogManager.logger.info(TAG, text)
    }

    override fun onPageStarted(webView: WebView) {
        onLog("page started ${webView.url}")
    }

    override fun createFragment(arguments: Bundle?): WebViewFragment = AppWebViewFragment().apply { this.arguments = arguments }

    /**
     * This is a plain prefix test against the environment current at the call, so switching
     * environments changes the answer for the next url at once.
     */
    override fun isBridgeUrl(url: String): Boolean {
        val environment = AppEnvironment.current()
        return url.startsWith(environment.h5Host) || url.startsWith(environment.h5BizHost)
    }

    /**
     * This never returns null here, although the type allows it.
     */
    override fun createBridgeFragment(arguments: Bundle?): BaseFragment? = createFragment(arguments)

    override fun bindWebView(webView: WebView) {
        onWebViewReady(webView)
    }

    override fun hasCustomLayout(): Boolean = false

    override fun onLoadSuccess(webView: WebView) {
        onPageFinished(webView)
    }

    override fun isNetworkAvailable(): Boolean = getNetworkStateInfo(appContext).isConnected

    override fun reportVersion(activity: BaseActivity, code: Int) {
        onLog("webview version $code")
    }

    private companion object {
        const val TAG = "AppWebView"
    }
}
