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
    override val type: HomeTab
        get() = HomeTab.Plaza

    /**
     * Only the background color parsed from the Route.CommunityIndex URL goes into the bundle for
     * HomeTabH5Fragment; the URL itself is not passed.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        return TabDelegate(
            tabItem = PagerSlidingTabStrip.TabItem("广场"),
            clazz = HomeTabH5Fragment::class.java,
            bundle = WebViewStartParams.toBundle(
                WebViewStartParams.parseUrl(Route.CommunityIndex.getUrl()).backgroundColor
            ),
        )
    }

}
