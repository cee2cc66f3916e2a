/*
 * Supplies the Consult home tab, labeled 咨询, whose page is HomeTabH5Fragment, the same page class
 * the Mine and Plaza tabs use.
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
 * 咨询tab提供者
 */
class ConsultTabProvider : TabEntry {
    override val type: HomeTab
        get() = HomeTab.Consult

    /**
     * The start params parsed from the Route.AiList URL go into the bundle for
     * HomeTabH5Fragment.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // Each call builds a new TabDelegate and parses the Route.AiList URL again into a fresh
        // bundle, so calls share no delegate or bundle.
        return TabDelegate(
            PagerSlidingTabStrip.TabItem("咨询"),
            HomeTabH5Fragment::class.java,
            WebViewStartParams.run { WebViewStartParams.parseUrl(Route.AiList.url).build().toBundle() },
        )
    }
}
