/*
 * Forwards fragment visibility and soft-keyboard changes to the page in the web view as named JS
 * handler calls. All four lateinit properties must be set before onAttach runs, or reading them
 * throws. Each flow is started with launchShareIn and handed to bindJob.
 */
package app.webview

import app.monitor.launchShareIn
import app.monitor.observeSoftInput
import com.google.gson.JsonObject
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.webview.webview.GWebviewWithAuth
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import kotlin.math.roundToInt

class WebViewCallerPresenter : Presenter() {
    lateinit var startParams: WebViewStartParams
    lateinit var fragment: BaseFragment
    lateinit var webView: GWebviewWithAuth
    lateinit var activity: BaseActivity

    override fun onAttach() {
        super.onAttach()
        bindJob(
            fragment.visibleFlow().onEach {
                if (it) {
                    webView.callHandler("onVisible", "", null)
                } else {
                    webView.callHandler("onInvisible", "", null)
                }
            }.launchShareIn(),
        )

        bindJob(
            activity
                .observeSoftInput()
                .onEach { (visible, height) ->
                    if (visible) {
                        webView.callHandler(
                            "onKeyboardShow",
                            JsonObject().apply {
                                // A zero height is sent as is, without looking up the density.
                                if (height == 0) {
                                    addProperty("height", 0)
                                } else {
                                    val density = webView.resources.displayMetrics.density
                                    // Converts pixels to density-independent units, e.g. 840 px at
                                    // density 2.625 gives 320. A zero density sends 0 instead of
                                    // dividing by zero.
                                    addProperty("height", (if (density == 0f) 0f else height / density).roundToInt())
                                }
                            }.toString(),
                            null,
                        )
                    } else {
                        webView.callHandler("onKeyboardHide", "", null)
                    }
                }.launchShareIn(),
        )
    }
}
