/*
 * Supplies the Plaza home tab, labeled 广场 and backed by HomeTabH5Fragment; Consult and Mine use
 * the same fragment class with other Route URLs.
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
 * 广场tab提供者
 */
class PlazaTabProvider : TabEntry {
    /**
     * The value is the same on every read, since the getter keeps no state.
     */
    override val type: HomeTab
        get() = HomeTab.Plaza

    /**
     * The start params parsed from the Route.CommunityIndex URL go into the bundle for
     * HomeTabH5Fragment.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // Nothing is cached: each call parses Route.CommunityIndex again and wraps the result in a
        // new TabDelegate.
        return TabDelegate(
            PagerSlidingTabStrip.TabItem("广场"),
            HomeTabH5Fragment::class.java,
            WebViewStartParams.run { WebViewStartParams.parseUrl(Route.CommunityIndex.url).build().toBundle() },
        )
    }

}
