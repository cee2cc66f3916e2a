package app.webview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import app.monitor.NoOpAnimatorListener
import app.monitor.hideView
import app.monitor.launchShareIn
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.ui.NavBarVisibility
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.webview.jsbridge.LoadEvent
import com.soltevel.webview.webview.GWebviewWithAuth
import com.soltevel.widget.misc.ActionBar
import com.soltevel.widget.misc.PageStateView
import com.soltevel.widget.misc.refresh.SwipeRefreshLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import presenter.ScopeBuilder

class WebViewInitPresenter : Presenter() {

    // Invoked once when the page loading animation starts playing.
    var loadingStartCallback: (() -> Unit)? = null
    lateinit var activity: BaseActivity
    lateinit var startParams: WebViewStartParams
    lateinit var webView: GWebviewWithAuth
    lateinit var titleBarRef: ScopeBuilder<ActionBar>
    private var refreshLayout: SwipeRefreshLayout? = null
    private var pageStateView: PageStateView? = null
    private var bottomView: View? = null
    var webViewFragment: WebViewFragment? = null

    override fun onAttach() {
        super.onAttach()
        // The chrome client is created per URL from the shared config, before any load starts.
        webView.webChromeClient = WebViewConfigHolder.config.chromeClientFactory.invoke(startParams.url)
        // With the title bar disabled, the bottom view is hidden along with it.
        if (!startParams.enableTitleBar) {
            val tb = titleBarRef.get()
            tb?.hideView()
            bottomView?.hideView()
        } else {
            titleBarRef.get()?.apply {
                configureLeftButton {
                    imageTintList = ColorStateList.valueOf(
                        this@apply.resources.getColor(R.color.left_icon_tint)
                    )
                    setDuplicateClickListener {
                        activity.onBackPressed()
                    }
                }
                startParams.titleBarBackgroundColor?.let { color ->
                    setBackgroundColor(color)
                }
                startParams.titleBarTintColor?.let { color ->
                    configureTitleView {
                        setTextColor(color)
                    }
                }
                // This runs after the tint step above, so a custom icon replaces the image but
                // keeps the tint.
                startParams.titleBarLeftIcon?.let { icon ->
                    configureLeftButton {
                        setImageResource(icon)
                    }
                }
                startParams.barStyle?.let { barStyle ->
                    when (barStyle) {
                        NavBarVisibility.Normal -> {}
                        NavBarVisibility.Hide -> {
                            hideView()
                            bottomView?.hideView()
                        }

                        NavBarVisibility.Transparent -> {
                            // Transparent keeps the bar in the layout and only zeroes its
                            // background alpha. It does nothing if there is no background.
                            background?.alpha = 0
                        }
                    }
                }
            }
        }
        // The parent gets the same color so the area around the web view matches the page.
        startParams.backgroundColor?.let { color ->
            webView.setBackgroundColor(color)
            (webView.parent as View).setBackgroundColor(color)
        }
        // The collector is bound before the load starts, so the first Start event reaches it.
        initStateViews()
        if (startParams.hasUrl()) {
            webView.loadUrlWithAuth(startParams.url)
        } else {
            // With no URL, an Error with code 0 is emitted so the error branch shows the usual
            // state.
            webView.loadEventFlow.tryEmit(LoadEvent.Error(startParams.url, 0, "url is valid"))
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        pageStateView = view.findViewById<PageStateView?>(R.id.pageStateView)?.apply {
            WebViewConfigHolder.config.pageStateHandler(this)
        }
        bottomView = view.findViewById(R.id.bottomView)
    }

    private fun initStateViews() {
        // Success logs the elapsed time since here, for example 1200 when the load finished 1.2 s
        // later.
        val start = System.currentTimeMillis()
        if (startParams.enableRefresh) {
            refreshLayout?.setOnRefreshListener(::onRefresh)
        } else {
            refreshLayout?.isEnabled = false
        }
        // If the last replayed event is already Success, the loaded state is applied at once
        // instead of waiting for a new event.
        if (webView.loadEventFlow.replayCache.lastOrNull() is LoadEvent.Success) {
            WebViewConfigHolder.config.onLoadSuccess(webView)
            refreshLayout?.setRefreshingState(false)
            pageStateView?.visibility = View.GONE
        }
        bindJob(webView.loadFlow().distinctUntilChanged(WebViewStateComparator).onEach {
            when (it) {
                is LoadEvent.Success -> {
                    val endTime = System.currentTimeMillis()
                    WebViewConfigHolder.config.onLog("webview(${webView.hashCode()}) load ${it.describe()}, ${endTime - start}, ${startParams.url}")
                    WebViewConfigHolder.config.onLoadSuccess(webView)
                    refreshLayout?.setRefreshingState(false)
                    pageStateView?.visibility = View.GONE
                }

                is LoadEvent.Start -> {
                    pageStateView?.run {
                        visibility = View.VISIBLE
                        showLoading {
                            setAnimation("widget/circle_loading.json")
                            repeatCount = ValueAnimator.INFINITE
                            repeatMode = ValueAnimator.RESTART
                            playAnimation()
                            // A new listener is added on every Start. Removing it after its first
                            // call stops listeners from piling up, and the callback runs once per
                            // Start.
                            addAnimatorListener(object : NoOpAnimatorListener() {
                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                    loadingStartCallback?.invoke()
                                    removeAnimatorListener(this)
                                }
                            })
                        }
                    }

                    WebViewConfigHolder.config.onLog("webview(${webView.hashCode()}) load ${it.describe()}")
                }

                is LoadEvent.Error -> {
                    WebViewConfigHolder.config.onLog("webview(${webView.hashCode()}) load ${it.describe()}")
                    refreshLayout?.setRefreshingState(false)
                    // Without a network the state view is hidden entirely rather than showing the
                    // retry prompt.
                    if (!WebViewConfigHolder.config.isNetworkAvailable()) {
                        pageStateView?.hideView()
                    } else {
                        pageStateView?.apply {
                            showView()
                            setStatus(
                                R.drawable.network_error, "网络错误，请点击重试", "重试"
                            ) {
                                // A retry shows the same animation without the start listener, so
                                // loadingStartCallback does not fire again.
                                showLoading {
                                    setAnimation("widget/circle_loading.json")
                                    repeatCount = ValueAnimator.INFINITE
                                    repeatMode = ValueAnimator.RESTART
                                    playAnimation()
                                }
                                webView.loadUrlWithAuth(startParams.url)
                            }
                        }
                    }
                }
            }
        }.launchShareIn())
    }

    /**
     * Pull to refresh reloads the original start URL, not the current page.
     */
    private fun onRefresh(it: RefreshLayout) {
        webView.loadUrlWithAuth(startParams.url)
    }


    /**
     * Events count as equal when they share a class, so repeated Start or Error events are dropped
     * until the type changes. For example, Start, Start, Error, Error, Success is collected as
     * Start, Error, Success.
     */
    object WebViewStateComparator : (LoadEvent, LoadEvent) -> Boolean {
        override fun invoke(old: LoadEvent, new: LoadEvent): Boolean {
            return old::class.java == new::class.java
        }

    }
}
