package app.webview

import android.content.Context
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.ui.TitleHolder
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.widget.misc.PageStateView

interface WebViewConfig {
    val isLoginRequired: Boolean
    val isCacheEnabled: Boolean
    val isDebugEnabled: Boolean
    val chromeClientFactory: (String) -> WebChromeClient
    val userAgent: String
    val pageStateHandler: (PageStateView) -> Unit
    val appContext: Context

    fun openPage(
        activity: BaseActivity,
        toPage: Int,
    )

    /**
     * The url may be null, but a non-null String must always be returned.
     */
    fun rewriteUrl(url: String?): String

    /**
     * Also receives null urls, so implementations must handle them.
     */
    fun shouldOverrideUrl(url: String?): Boolean

    fun onPageFinished(gWebView: WebView)

    fun onWebViewReady(gWebView: WebView)

    fun setResourceHandler(titles: TitleHolder)

    fun onLog(text: String)

    fun onPageStarted(webView: WebView)

    fun createFragment(arguments: Bundle?): WebViewFragment

    /** Whether the url is one of the app's own H5 pages, which get the JS bridge. */
    fun isBridgeUrl(url: String): Boolean

    /** The bridge fragment for the activity's extras; null means the plain WebViewFragment. */
    fun createBridgeFragment(arguments: Bundle?): BaseFragment?

    fun bindWebView(webView: WebView)

    fun hasCustomLayout(): Boolean

    fun onLoadSuccess(webView: WebView)

    fun isNetworkAvailable(): Boolean

    /** The system WebView is too old (major version [code]). */
    fun reportVersion(activity: BaseActivity, code: Int)
}
