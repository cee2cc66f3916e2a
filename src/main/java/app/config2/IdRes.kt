package app.config2

import com.zalberia.xuance.R

/** View ids of the web page's back button: the ViewStub and, in its layout, the button. */
object IdRes {
    val backStub = R.id.backStub
    val backButton = R.id.web_back_button
    val dialogContainer = R.id.dialogContainer
    val stateView = R.id.pageStateView
}
