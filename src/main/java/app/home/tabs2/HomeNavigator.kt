/*
 * Declares the home-screen entry points: an availability check, starting or opening home,
 * per-fragment tab helpers, and release and reset hooks.
 */
package app.home.tabs2

import android.app.Activity
import com.zalberia.xuance.services.home.HomeStartParams
import com.soltevel.component.fragment.BaseFragment

interface HomeNavigator {
    fun isAvailable(activity: Activity): Boolean

    fun startHome(activity: Activity, params: HomeStartParams)

    fun openHome(activity: Activity, params: HomeStartParams)

    /**
     * Nullable results let an implementation provide no helper for a given fragment.
     */
    fun createTabSwitcher(fragment: BaseFragment): TabSwitcher?

    fun createVisibilityController(fragment: BaseFragment): TabVisibilityController?

    fun release()

    fun reset()

    fun showRecoDialog()
}
