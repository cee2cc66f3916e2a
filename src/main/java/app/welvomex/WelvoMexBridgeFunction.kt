package app.welvomex

import jsbridge.CallerContext
import jsbridge.JsCallback
import app.webview.ProviderBase
import com.zalberia.xuance.feature.home.welvomex.TeenModelActivity
import com.soltevel.component.activity.BaseActivity

/**
 * Web bridge handler for openWelvoMexPage. The activity must be assigned before the first call,
 * because handle reads it.
 */
class WelvoMexBridgeFunction : ProviderBase() {
    lateinit var activity: BaseActivity

    override fun name() = "openWelvoMexPage"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        TeenModelActivity.start(activity)
    }

}
