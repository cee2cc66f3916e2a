package app.config2

import com.zalberia.xuance.R

/** The web page's back button: [LayoutIds.backStub] is inflated into the page's ViewStub [IdRes.backStub]. */
object LayoutIds {
    @JvmField val backStub: Int = R.layout.web_back_button
}

object IdRes {
    @JvmField val backStub: Int = R.id.backStub
    @JvmField val backButton: Int = R.id.backButton
}
