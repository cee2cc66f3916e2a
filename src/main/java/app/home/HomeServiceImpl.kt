/*
 * Implements HomeNavigator by forwarding each call to HomeActivity launchers, fragment lookup
 * helpers, event statistics or home events.
 */
package app.home

import android.app.Activity
import app.binding.StatisticsExt
import app.bridge.findHomeRouter
import app.bridge.findHomeTabController
import app.bridge.HomeEvents
import app.home.tabs2.HomeNavigator
import app.home.tabs2.TabSwitcher
import app.home.tabs2.TabVisibilityController
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.services.home.HomeStartParams
import com.soltevel.component.fragment.BaseFragment

internal class HomeServiceImpl : HomeNavigator {

    /**
     * True only when the activity is a HomeActivity instance, subclasses included.
     */
    override fun isAvailable(activity: Activity): Boolean = activity is HomeActivity

    override fun reset() {
        StatisticsExt.onEvent("launchpage_show")
    }

    /**
     * Uses the clear-task launcher, unlike openHome, which calls the plain startHome launcher.
     */
    override fun startHome(activity: Activity, startParams: HomeStartParams) {
        HomeActivity.startHomeClearTask(activity, startParams)
    }

    override fun openHome(activity: Activity, startParams: HomeStartParams) {
        HomeActivity.startHome(activity, startParams)
    }

    /**
     * Either lookup may return null, and the result is passed through unchanged for callers to
     * handle.
     */
    override fun createVisibilityController(fragment: BaseFragment): TabVisibilityController? {
        return fragment.findHomeTabController()
    }

    override fun createTabSwitcher(fragment: BaseFragment): TabSwitcher? {
        return fragment.findHomeRouter()
    }

    override fun release() {
        HomeEvents.setTabVisible(true)
    }

    override fun showRecoDialog() {
        HomeUtils.logHomeMessage("showRecoDialog")
    }
}
