/*
 * Registers the home tab as a tab entry of type MainNew. Each tab delegate it creates pairs a
 * fixed tab title with NewHomeTabFragment and passes null as the third argument.
 */
package app.home.tab

import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import com.zalberia.xuance.feature.home.tab.NewHomeTabFragment
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip

class HomeTabProvider2 : TabEntry {
    override val type: HomeTab
        get() = HomeTab.MainNew

    /**
     * A new delegate is built on every call, and the passed fragment is not read.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        return TabDelegate(
                PagerSlidingTabStrip.TabItem("首页"),
                NewHomeTabFragment::class.java,
                null
        )
    }
}
