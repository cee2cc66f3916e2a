/*
 * Registers the home screen's main tab: each call builds a TabDelegate that shows the "首页" label
 * and hosts HomeTabFragment, typed as HomeTab.Main.
 */
package app.home.tab

import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import com.zalberia.xuance.feature.home.tab.HomeTabFragment
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip

class HomeTabProvider : TabEntry {
  /**
   * The fragment argument is not used, so every caller gets an identical delegate.
   */
  override fun createTabView(fragment: BaseFragment): TabDelegate =
      TabDelegate(PagerSlidingTabStrip.TabItem("首页"), HomeTabFragment::class.java, null)

  override val type: HomeTab get() = HomeTab.Main

}
