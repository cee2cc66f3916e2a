/*
 * Runs a web page inside a presenter-driven fragment. After inflation, it reads the start
 * parameters, then obtains the web view and title bar and binds the web view to the config.
 * initPresenter registers every named handler on the web view and fills the injector map with the
 * start params, web view and title bar. It then returns a version presenter that wraps the
 * built-in presenters and any subclass presenters. Pause, resume and destroy reach the web view
 * only once it has been assigned.
 */
package com.soltevel.component.webview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.core.InjectParams
import instance.BasicInstanceType
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.webview.cache.WebViewContainer
import com.soltevel.mvp.PresenterFragment
import com.soltevel.webview.jsbridge.GBridgeWebView
import com.soltevel.webview.webview.GWebviewWithAuth
import com.soltevel.widget.misc.ActionBar
import presenter.Presenter
import presenter.ScopeBuilder
import app.service.ServiceRegistry
import app.titlebar.TitleBarImpl
import webviewkit.LayoutIds
import app.webview.ProviderBase
import webviewkit.ViewIds
import app.webview.WebViewCallerPresenter
import app.webview.WebViewConfigHolder
import app.webview.WebViewInitPresenter
import app.webview.WebViewVersionPresenter

open class WebViewFragment: PresenterFragment() {
    companion object {
        fun newInstance(bundle: Bundle?): BaseFragment {
            return WebViewFragment().apply {
                arguments = bundle
            }
        }
    }
    private lateinit var startParams: WebViewStartParams
    /**
     * 总是返回[GWebviewWithAuth]
     */
    lateinit var webView: GWebviewWithAuth
        private set
    /**
     * 标题栏
     */
    private var titleBar: ActionBar? = null
    override fun onContentInflated(contentView: View) {
        super.onContentInflated(contentView)
        // This must be assigned before createView, which reads startParams.url; initPresenter
        // relies on it too.
        this.startParams = WebViewStartParams.fromBundle(arguments)
        val (webView, titleBar) = createView(contentView)
        //绑定后再赋值
        WebViewConfigHolder.config.bindWebView(webView)
        this.webView = webView
        this.titleBar = titleBar
    }
    open fun onFirstLoad(startParams: WebViewStartParams) {
        //do nothing
    }
    open fun fragmentPresenters(extraInjector: MutableMap<String, Any>): List<Presenter> {
        return emptyList()
    }
    /**
     * Handlers with an empty name are dropped here. Each remaining one is wrapped so that
     * initPresenter can call it to get the instance back.
     */
    open fun createHandlers(): List<() -> BasicInstanceType> {
        return ServiceRegistry
            .collect(BasicInstanceType::class.java)
            .map { impl ->
                //检查handlerName是否为空
                if (impl.name().isEmpty()) null else HandlerProvider(impl)
            }
            .filterNotNull()
    }
    /**
     * Every call returns the same wrapped instance; no new handler is created.
     */
    class HandlerProvider(private val instance: BasicInstanceType): () -> BasicInstanceType {
        override fun invoke(): BasicInstanceType {
            return instance
        }
    }
    /**
     * 创建View
     * @return WebView和标题栏
     */
    open fun createView(contentView: View): Pair<GWebviewWithAuth, ActionBar?> {
        // obtainWebView is given the start URL. The title bar lookup yields null when the layout
        // has no view with that id.
        return Pair(
            contentView.findViewById<WebViewContainer>(ViewIds.webViewContainer)
                .obtainWebView(startParams.url),
            contentView.findViewById(ViewIds.titleBar)
        )
    }
    override suspend fun initPresenter(contentView: View, extraInjector: MutableMap<String, Any>): Presenter {
        //初始化首屏
        onFirstLoad(startParams)
        extraInjector["component:webview:StartParams"] = startParams
        val params = InjectParams(createCallerContext(webView, titleBar))
        //注册handlers
        createHandlers().forEach { handlerInstance ->
            val instance = handlerInstance()
            val handlerName = instance.name()
            if (handlerName.isEmpty()) {
                // An overridden createHandlers may still return unnamed handlers, and those fail
                // here instead of registering under an empty name.
                throw IllegalArgumentException("${instance::class.java.name} " + "handlerName is empty")
            }
            // Provider handlers receive the caller-context params and the fragment's lifecycle
            // scope before they are registered on the web view.
            if (instance is ProviderBase) {
                val scope = lifecycleScope
                instance.registerProvider(params)
                instance.onScopeCreated(scope)
            }
            webView.registerHandler(handlerName, instance)
        }
        //给Extra设置参数
        extraInjector["component:webview:WebView"] = webView
        extraInjector["component:webview:TitleBarRef"] = ScopeBuilder(titleBar)
        // Built-in presenters come first, followed by any from fragmentPresenters in their
        // returned order; the version gate binds them only on a WebView that is not too old.
        val pre = WebViewVersionPresenter()
        pre.handlers = listOf(WebViewInitPresenter(), WebViewCallerPresenter()) + fragmentPresenters(extraInjector)
        return pre
    }

    /**
     * Builds the map that initPresenter wraps into InjectParams for provider handlers. The
     * uiSettings back action forwards to the host activity's back press and does nothing once the
     * fragment is detached.
     */
    open fun createCallerContext(
        webView: GBridgeWebView,
        titleBar: ActionBar?
    ): Map<String, Any?> {
        return mutableMapOf(
            "activity" to requireActivity(),
            "fragment" to this,
            //一个默认的TitleBarHelper
            "uiSettings" to TitleBarImpl(titleBar) {
                activity?.onBackPressed()
            }
        )
    }

    override fun getLayoutResId(): Int {
        return if (WebViewConfigHolder.config.hasCustomLayout()) LayoutIds.bridge else LayoutIds.plain
    }

    override fun onPause() {
        // webView is assigned only after the content is inflated, so lifecycle calls that come
        // earlier skip the web view.
        if (::webView.isInitialized) {
            webView.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (::webView.isInitialized) {
            webView.onResume()
        }
        super.onResume()
    }

    override fun onDestroy() {
        if (::webView.isInitialized) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            // The web view is first removed from a ViewGroup parent, if it has one, and then
            // destroyed.
            webView.destroy()
        }
        super.onDestroy()
    }
}
