package webviewkit

import com.zalberia.xuance.R

/** The two layouts of the bridge fragment (WebViewConfig.hasCustomLayout picks [bridge]); both hold the [ViewIds]. */
object LayoutIds {
    val bridge: Int get() = R.layout.webview_fragment_bridge
    val plain: Int get() = R.layout.webview_fragment_plain
}
