package app.config2

import com.zalberia.xuance.R

/** The layout inflated into IdRes.backStub: one ImageView IdRes.backButton. */
object LayoutIds {
    val backStub = R.layout.web_back_button
    val webViewDialog = R.layout.web_view_dialog
}
