/*
 * Bridge handler "setShowTabbar" forwards a tab bar visibility request to a controller that
 * HomeNavigator creates for the injected fragment.
 */
package app.bridge

import app.json.GsonProvider
import app.monitor.orTrue
import app.webview.ProviderBase
import callbacks.ServiceLocator
import app.home.tabs2.HomeNavigator
import com.soltevel.component.fragment.BaseFragment
import jsbridge.CallerContext
import jsbridge.JsCallback

class SetShowTabbarBridge : ProviderBase() {

    lateinit var fragment: BaseFragment

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        runCatching {
            GsonProvider.getGson().fromJson(data, ShowTabbarParams::class.java)
        }.onSuccess {
            // Requests are ignored while the fragment is not really visible, or when no controller
            // is returned; a missing visible value goes through orTrue.
            if (this.fragment.isRealVisible()) {
                ServiceLocator.get(HomeNavigator::class.java)
                    .createVisibilityController(fragment)
                    ?.setTabVisible(it.visible.orTrue(), "h5 bridge")
            }
        }
    }

    override fun name(): String = "setShowTabbar"
}
