package app.home.tabs

import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.router.Route
import com.zalberia.xuance.feature.home.tab.h5tabs.HomeTabSOSFragment
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip
import com.soltevel.component.webview.WebViewStartParams

/**
 * Tab labelled "情绪SOS", backed by HomeTabSOSFragment.
 */
class SosTabProvider : TabEntry {
    override val type: HomeTab
        get() = HomeTab.SOS

    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // Only the background color parsed from the Route.EmotionSosList URL goes into the bundle;
        // the URL itself is not passed.
        return TabDelegate(
            tabItem = PagerSlidingTabStrip.TabItem("情绪SOS"),
            clazz = HomeTabSOSFragment::class.java,
            bundle = WebViewStartParams.toBundle(
                WebViewStartParams.parseUrl(Route.EmotionSosList.getUrl()).backgroundColor
            ),
        )
    }
}
