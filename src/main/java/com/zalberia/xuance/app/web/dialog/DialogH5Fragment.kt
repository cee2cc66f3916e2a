/*
 * Shows H5 content inside a dialog by reusing AppWebViewFragment and adding a listener reference
 * and a status presenter. newInstance sets the arguments and the listener on the new fragment.
 * Both the caller context and the presenter injector then wrap that same listener.
 */
package com.zalberia.xuance.app.web.dialog

import android.os.Bundle
import app.dialog4.DialogListener
import app.web.presenter.DialogH5StatusPresenter
import com.zalberia.xuance.app.web.AppWebViewFragment
import com.soltevel.webview.jsbridge.GBridgeWebView
import com.soltevel.widget.misc.ActionBar
import presenter.Presenter
import presenter.ScopeBuilder

/**
 * h5弹窗fragment
 *
 */
class DialogH5Fragment : AppWebViewFragment() {
    override val enableLazy = false

    internal var listener: DialogListener? = null

    override fun createCallerContext(
        webView: GBridgeWebView,
        titleBar: ActionBar?
    ): Map<String, Any?> {
        return buildMap {
            putAll(super.createCallerContext(webView, titleBar))

            put("framework:mvp:DialogListenerRef", ScopeBuilder(listener))
        }
    }

    override fun fragmentPresenters(extraInjector: MutableMap<String, Any>): List<Presenter> {
        // The listener is wrapped in ScopeBuilder under the same key used in createCallerContext.
        // DialogH5StatusPresenter is appended after the parent's presenters.
        extraInjector["framework:mvp:DialogListenerRef"] = ScopeBuilder(listener)
        return super.fragmentPresenters(extraInjector) + listOf(DialogH5StatusPresenter())
    }

    companion object {
        fun newInstance(args: Bundle?, listener: DialogListener?): DialogH5Fragment {
            val f = DialogH5Fragment()
            f.arguments = args
            f.listener = listener
            return f
        }
    }
}
