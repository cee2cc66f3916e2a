/*
 * Maps the style keys "1", "2" and "true" to title styles; each constant writes its style resource
 * into a WebViewStartParamsBuilder, and only FullScreenTransparentStatusBar also sets titleBarMode
 * to Transparent.
 */
package app.webview

import app.ui.NavBarVisibility
import com.zalberia.xuance.R

enum class FullScreenMode(val styleKey: String) {

    FullScreen("1") {
        override fun applyTo(builder: WebViewStartParamsBuilder) {
            builder.titleStyle = R.style.fullScreen
        }
    },
    FullScreenTransparent("2") {
        override fun applyTo(builder: WebViewStartParamsBuilder) {
            builder.titleStyle = R.style.fullScreenTransparent
        }
    },
    FullScreenTransparentStatusBar("true") {
        override fun applyTo(builder: WebViewStartParamsBuilder) {
            builder.titleStyle = R.style.fullScreenTransparentStatusBar
            builder.titleBarMode = NavBarVisibility.Transparent
        }
    };

    abstract fun applyTo(builder: WebViewStartParamsBuilder)
}
