/*
 * Supplies the emotion SOS home tab, labeled 情绪SOS and shown by its own HomeTabSOSFragment.
 */
package app.home.tabs

import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.router.Route
import com.zalberia.xuance.feature.home.tab.h5tabs.HomeTabSOSFragment
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip
import com.soltevel.component.webview.WebViewStartParams

class SosTabProvider : TabEntry {
    /**
     * Always HomeTab.SOS; the getter keeps no state.
     */
    override val type: HomeTab
        get() = HomeTab.SOS

    /**
     * A new TabDelegate and bundle come from each call, and the URL is parsed again every time.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // The start params parsed from the Route.EmotionSosList URL go into the bundle.
        return TabDelegate(
            PagerSlidingTabStrip.TabItem("情绪SOS"),
            HomeTabSOSFragment::class.java,
            WebViewStartParams.run { WebViewStartParams.parseUrl(Route.EmotionSosList.url).build().toBundle() },
        )
    }
}
