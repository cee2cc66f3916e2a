/*
 * Supplies the Message home tab, labeled 消息, backed by its own HomeMessageTabFragment rather than
 * the shared HomeTabH5Fragment.
 */
package app.home.tabs

import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.router.Route
import com.zalberia.xuance.feature.home.tab.h5tabs.HomeMessageTabFragment
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip
import com.soltevel.component.webview.WebViewStartParams

/**
 * 消息tab提供者
 */
class MessageTabProvider : TabEntry {
    override val type: HomeTab
        get() = HomeTab.Message

    /**
     * The start params parsed from the Route.OfficialMessages URL go into the bundle for
     * HomeMessageTabFragment.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // Every call returns a new TabDelegate with a freshly built bundle from
        // Route.OfficialMessages, so two calls get separate arguments.
        return TabDelegate(
            PagerSlidingTabStrip.TabItem("消息"),
            HomeMessageTabFragment::class.java,
            WebViewStartParams.run { WebViewStartParams.parseUrl(Route.OfficialMessages.url).build().toBundle() }
        )
    }

}
