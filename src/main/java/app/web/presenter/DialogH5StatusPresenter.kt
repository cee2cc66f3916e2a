/*
 * Configures the dialog's web view from startParams and reacts to its load events. onAttach calls
 * loadContent, which chooses a layer type from the requested background colour and subscribes to
 * the web view's load flow through bindJob. onViewAttached separately finds and tints the state
 * view. With a transparent background, the web view stays hidden until a Success event arrives,
 * and each Start injects a script that clears the page's root background. startParams, webView and
 * listenerRef must be set before onAttach.
 */
package app.web.presenter

import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import app.config2.IdRes
import app.dialog4.DialogListener
import app.monitor.CollectScope
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.webview.jsbridge.LoadEvent
import com.soltevel.webview.webview.GWebviewWithAuth
import com.soltevel.widget.misc.PageStateView
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import presenter.ScopeBuilder

class DialogH5StatusPresenter : Presenter() {


    lateinit var startParams : WebViewStartParams

    var fragment: WebViewFragment? =null
    var activity: BaseActivity? = null

    /**
     * 获取Presenter依赖的webview
     */
    lateinit var webView: GWebviewWithAuth

    lateinit var listenerRef: ScopeBuilder<DialogListener>

    var stateView: PageStateView? = null
        private set

    override fun onAttach() {
        super.onAttach()

        loadContent()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        // stateView stays null when the attached view has no view with this id.
        stateView = view.findViewById<PageStateView>(IdRes.stateView)?.apply {
            setBackgroundColor(Color.parseColor("#33000000"))
        }
    }

    private fun loadContent() {
        // A missing colour defaults to white, so only an explicit Color.TRANSPARENT takes the
        // transparent path.
        val backgroundColor = startParams.backgroundColor ?: Color.WHITE
        val transparentBackground = backgroundColor == Color.TRANSPARENT
        if (transparentBackground) {
            webView.visibility = View.GONE
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // Uses cached resources whenever they exist, even if expired, and loads from the
            // network only otherwise.
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            webView.setBackgroundResource(android.R.color.transparent)
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // 过滤掉连续的同类型加载事件
        bindJob(
            CollectScope.subscribe(
                webView.loadFlow()
                    .distinctUntilChanged { old, new -> old::class == new::class }
                    .onEach { event ->
                        when (event) {
                            is LoadEvent.Start -> {
                                // Repeated events of the same class are dropped upstream. A
                                // sequence of Start, Start, Success therefore runs this script
                                // once and the Success branch once, and a Start after that Success
                                // runs the script again.
                                if (transparentBackground) {
                                    webView.evaluateJavascript(
                                        "document.documentElement.style.backgroundColor='transparent';",
                                        null
                                    )
                                }
                            }
                            is LoadEvent.Success -> {
                                if (transparentBackground) {
                                    webView.visibility = View.VISIBLE

                                    listenerRef.get()?.onBgClick()
                                }
                            }
                            else -> {

                            }
                        }
                    }
            )
        )
    }
}
