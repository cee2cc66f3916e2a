/*
 * Exposes the home tab layout and its three view ids as static fields, because @JvmField lets Java
 * code read them directly.
 */
package hometabres

import com.zalberia.xuance.R

/** HomeTabView's layout: [IdRes.home_tab_icon] over [IdRes.home_tab_txt], with [IdRes.home_tab_reddot]. */
object LayoutRes2 {
    @JvmField val home_tab: Int = R.layout.home_tab
}

object IdRes {
    @JvmField val home_tab_icon: Int = R.id.home_tab_icon
    @JvmField val home_tab_txt: Int = R.id.home_tab_txt
    @JvmField val home_tab_reddot: Int = R.id.home_tab_reddot
}
