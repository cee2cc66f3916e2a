package webviewkit

import com.zalberia.xuance.R

/** Views of the bridge fragment's layouts. */
object ViewIds {
    val webViewContainer: Int get() = R.id.webViewContainer
    val titleBar: Int get() = R.id.titleBar
}
