package com.soltevel.component.webview

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.webview.jsbridge.GBridgeWebView
import com.soltevel.webview.jsbridge.LoadEvent
import com.soltevel.widget.misc.ActionBar
import com.soltevel.widget.misc.PageStateView
import app.monitor.ifNotEmpty
import app.monitor.setDuplicateClickListener
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import webconfig.R
import app.webview.WebViewConfigHolder

open class WebViewNoBridgeFragment : BaseFragment() {

    private lateinit var startParams: WebViewStartParams

    private var webView: GBridgeWebView? = null

    companion object {
        fun newInstance(bundle: Bundle?): BaseFragment = WebViewNoBridgeFragment().apply {
            arguments = bundle
        }
    }

    fun reload() {
        if (::startParams.isInitialized || WebViewConfigHolder.config.isDebugEnabled) {
            webView?.loadUrl(startParams.url)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.webview_no_bridge
    }

    override fun onDestroy() {
        // The view is detached from its parent before destroy() so that no layout still holds a
        // destroyed WebView.
        webView?.also {
            //先移除
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        super.onDestroy()
    }

    override fun onInflated(contentView: View, savedInstanceState: Bundle?) {

        startParams = WebViewStartParams.fromArguments(arguments)

        //初始化webview
        val webView = contentView.findViewById<GBridgeWebView>(R.id.webView)
        WebViewConfigHolder.config.onPageStarted(webView)

        val actionBar: ActionBar = contentView.findViewById(R.id.actionBar)
        actionBar.configureLeftButton {
            imageTintList = ColorStateList.valueOf(
                actionBar.resources.getColor(
                    R.color.webview_nav_icon
                )
            )
            setDuplicateClickListener {
                activity?.onBackPressed()
            }
        }

        // This field is stored so the pause, resume, reload and destroy callbacks can reach the
        // view, and it stays null until the layout is inflated.
        this.webView = webView

        lifecycleScope.launch {
            // wait until the fragment becomes visible
            visibleFlow().filter { it }.first()
            if (startParams.hasUrl()) {
                webView.loadUrl(startParams.url)
            } else {
                // With no URL, nothing is loaded and an Error is emitted instead, so the collector
                // below shows the retry state rather than an endless spinner.
                webView.loadEventFlow.tryEmit(
                    LoadEvent.Error(startParams.url, 0, "url is valid")
                )
            }
            val pageStateView: PageStateView = contentView.findViewById(R.id.pageStateView)
            WebViewConfigHolder.config.pageStateHandler.invoke(pageStateView)
            pageStateView.visibility = View.VISIBLE
            pageStateView.showLoading {
                setAnimation("widget/circle_loading.json")
                repeatCount = LottieDrawable.INFINITE
                repeatMode = LottieDrawable.RESTART
                playAnimation()
            }
            // Events are compared by subclass only, so a run of events of the same kind reaches
            // onEach once and only a change of kind, such as Error to Success, is handled again.
            webView.loadFlow().distinctUntilChanged { old, new ->
                old.javaClass == new.javaClass
            }
                .onEach { state ->
                    when (state) {
                        is LoadEvent.Start -> {
                        }
                        is LoadEvent.Success -> {
                            webView.title.ifNotEmpty {
                                actionBar.setTitle(it)
                            }
                            pageStateView.visibility = View.GONE
                            WebViewConfigHolder.config.onPageFinished(webView)
                        }
                        is LoadEvent.Error -> {
                            pageStateView.visibility = View.VISIBLE
                            pageStateView.setStatus(
                                null,
                                "网络错误，请点击重试",
                                "重试"
                            ) {

                                //点击了刷新
                                pageStateView.showLoading {
                                    setAnimation("widget/circle_loading.json")
                                    repeatCount = LottieDrawable.INFINITE
                                    repeatMode = LottieDrawable.RESTART
                                    playAnimation()
                                }

                                // The retry button shows the spinner first, and the next Success
                                // or Error from the reload then replaces it.
                                reload()

                            }
                        }
                    }
                }.launchIn(lifecycleScope)
        }

    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        webView?.onResume()
        super.onResume()
    }


}
