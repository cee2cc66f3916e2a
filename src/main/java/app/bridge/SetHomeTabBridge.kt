/*
 * Bridge handler "setHomeTab" parses SetHomeTabParams, then either opens home through the
 * HomeNavigator service or switches the tab of the nearest TabSwitcher ancestor of the fragment.
 * Both fragment and activity must be assigned before handle is called. The callback is answered
 * only when parsing throws; exceptions inside the success branch are not caught here.
 */
package app.bridge

import android.app.Activity
import app.json.GsonProvider
import app.monitor.orFalse
import app.webview.ProviderBase
import callbacks.ServiceLocator
import app.home.tabs2.HomeNavigator
import com.zalberia.xuance.services.home.HomeStartParams
import app.home.tabs2.HomeTab
import com.soltevel.component.fragment.BaseFragment
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse

class SetHomeTabBridge : ProviderBase() {

    lateinit var fragment: BaseFragment
    lateinit var activity: Activity

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        runCatching {
            GsonProvider.getGson().fromJson(data, SetHomeTabParams::class.java)
        }.onSuccess {
            // In this branch a tab that HomeTab.fromType maps to null falls back to Main; e.g.
            // {"tab":"x","isSubpage":true} with an unknown "x" opens Main.
            if (it.subpage.orFalse()) {
                var tab: HomeTab = HomeTab.fromType(it.tab ?: "") ?: HomeTab.Main
                val request = HomeStartParams(tab)
                val homeNavigator = ServiceLocator.get(HomeNavigator::class.java)
                homeNavigator.openHome(activity, request)
            } else {
                // Here an unrecognised tab or a missing TabSwitcher ancestor makes the call do
                // nothing.
                val tab = HomeTab.fromType(it.tab ?: "")
                if (tab != null) {
                    val homeRouter = fragment.findHomeRouter()
                    if (homeRouter != null) {
                        homeRouter.setTab("", tab)
                    }
                }
            }
        }.onFailure {
            function.respond(JsResponse.error(it.message ?: "unknown"))
        }
    }

    override fun name(): String = "setHomeTab"
}
