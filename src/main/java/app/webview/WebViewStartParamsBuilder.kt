/*
 * Collects WebView start options in mutable fields and turns them into a WebViewStartParams. Only
 * url is required; showLoading defaults to true, and every other option starts unset or false.
 */
package app.webview

import androidx.annotation.StyleRes
import app.ui.NavBarVisibility
import com.soltevel.component.webview.WebViewStartParams

class WebViewStartParamsBuilder(val url: String) {
    var backgroundColor: Int? = null
    var titleColor: Int? = null
    var leftIconTint: Int? = null
    var leftIconRes: Int? = null

    @StyleRes
    var titleStyle: Int? = null

    var titleBarMode: NavBarVisibility? = null
    var showTitleBar: Boolean = false
    var showRefresh: Boolean = false
    var showLoading: Boolean = true
    /**
     * The arguments are positional, so their order must match the WebViewStartParams constructor.
     */
    fun build(): WebViewStartParams {
        return WebViewStartParams(
            url,
            backgroundColor,
            titleColor,
            leftIconTint,
            leftIconRes,
            titleStyle,
            titleBarMode,
            showLoading,
            showTitleBar,
            showRefresh
        )
    }
}
