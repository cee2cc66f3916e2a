/*
 * Handles closeWebview: when a dialog listener was set and still resolves, its onShow runs instead
 * of closing; otherwise the activity finishes.
 */
package jsbridge

import com.soltevel.component.activity.BaseActivity
import app.dialog4.DialogListener
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import presenter.ScopeBuilder

class CloseWebviewHandler : ProviderBase() {

    /**
     * Must be assigned before handle runs whenever no listener is available.
     */
    lateinit var activity: BaseActivity
    lateinit var listenerRef: ScopeBuilder<DialogListener>

    override fun name(): String {
        return "closeWebview"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        // listenerRef is optional, so this check avoids touching it before it is set.
        if (this::listenerRef.isInitialized) {
            val listener = listenerRef.get()
            if (listener != null) {
                listener.onShow()
                return
            }
        }
        activity.finish()
    }
}
