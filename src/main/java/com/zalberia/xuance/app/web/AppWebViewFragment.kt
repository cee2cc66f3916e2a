/*
 * Extends the shared web view fragment with app-specific presenters and a stop-sensor event stream
 * placed in the caller context. onFirstLoad sets flags from substrings of the start URL, and
 * fragmentPresenters chooses presenters from those flags. onDestroy emits on the stream and, for
 * one URL kind, calls HomeNavigator.showRecoDialog.
 */
package com.zalberia.xuance.app.web

import android.os.Bundle
import app.chat.BackButtonPresenter
import app.chat.MessagePresenter
import app.chat.WebMessagePresenter
import app.home.tabs2.HomeNavigator
import app.monitor.CollectScope
import callbacks.ServiceLocator
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.webview.jsbridge.GBridgeWebView
import com.soltevel.widget.misc.ActionBar
import presenter.Presenter

/**
 * app.webview扩展
 *
 */
open class AppWebViewFragment : WebViewFragment() {
    private var enableMsgEvent = false
    private var enableShowRecoDialog = false
    open val enableMsgCall = false

    /**
     * Web pages reach this flow through the caller context under the StopSensor key. It receives
     * one event when the fragment is destroyed.
     */
    private val stopSensorFlow = CollectScope.eventFlow<String>(0)

    override fun createCallerContext(
        webView: GBridgeWebView,
        titleBar: ActionBar?
    ): Map<String, Any?> {
        return buildMap {
            putAll(super.createCallerContext(webView, titleBar))

            put("app:webview:callercontext:StopSensor", stopSensorFlow)
        }
    }

    override fun fragmentPresenters(extraInjector: MutableMap<String, Any>): List<Presenter> {
        // When a subclass sets enableMsgCall, WebMessagePresenter takes precedence over the
        // enableMsgEvent choice. BackButtonPresenter is included in every branch.
        return if (enableMsgCall) {
            listOf(WebMessagePresenter(), BackButtonPresenter())
        } else {
            if (enableMsgEvent) {
                listOf(MessagePresenter(), BackButtonPresenter())
            } else {
                listOf(BackButtonPresenter())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (enableShowRecoDialog) {
            ServiceLocator.get(HomeNavigator::class.java).showRecoDialog()
        }
        // tryEmit does not suspend, so it can run inside this lifecycle callback. Its result is
        // ignored.
        stopSensorFlow.tryEmit("page destroy")
    }

    override fun onFirstLoad(startParams: WebViewStartParams) {
        super.onFirstLoad(startParams)

        val url = startParams.url
        // The check is a plain substring match anywhere in the URL. For example, a URL containing
        // /index/fortune enables the message presenter.
        enableMsgEvent = url.contains("/index/match") || url.contains("/index/fortune")

        enableShowRecoDialog = startParams.url.contains("/ai/tarrowChat")
    }

    companion object {
        fun newInstance(bundle : Bundle?): AppWebViewFragment {
            return AppWebViewFragment().apply {
                arguments = bundle
            }
        }
    }


}
