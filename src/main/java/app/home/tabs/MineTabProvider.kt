/*
 * Supplies the Mine home tab, labeled 我的 and shown by HomeTabH5Fragment, the page class the
 * Consult and Plaza tabs also use.
 */
package app.home.tabs

import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.router.Route
import com.zalberia.xuance.feature.home.tab.h5tabs.HomeTabH5Fragment
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip
import com.soltevel.component.webview.WebViewStartParams

/**
 * 我的tab提供者
 */
class MineTabProvider : TabEntry {
    override val type: HomeTab
        get() = HomeTab.MineH5

    /**
     * Reports HomeTab.MineH5. The start params parsed from the Route.MyIndex URL go in the bundle
     * for HomeTabH5Fragment.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // A new delegate and bundle are built on every call, so the Route.MyIndex URL is parsed
        // again each time.
        return TabDelegate(
            PagerSlidingTabStrip.TabItem("我的"),
            HomeTabH5Fragment::class.java,
            WebViewStartParams.run { WebViewStartParams.parseUrl(Route.MyIndex.url).build().toBundle() },
        )
    }

}
