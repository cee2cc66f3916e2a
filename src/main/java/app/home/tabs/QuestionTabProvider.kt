/*
 * Supplies the Question home tab, labeled 提问 and shown by its own HomeQuestionTabFragment.
 */
package app.home.tabs

import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.router.Route
import com.zalberia.xuance.feature.home.tab.h5tabs.HomeQuestionTabFragment
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip
import com.soltevel.component.webview.WebViewStartParams

class QuestionTabProvider : TabEntry {
    /**
     * Always HomeTab.Question; the getter holds no state.
     */
    override val type: HomeTab
        get() = HomeTab.Question

    /**
     * Each call builds a new delegate and parses the URL again, so calls never share a result.
     */
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // The start params parsed from the Route.Ask URL go in the bundle.
        return TabDelegate(
            PagerSlidingTabStrip.TabItem("提问"),
            HomeQuestionTabFragment::class.java,
            WebViewStartParams.run { WebViewStartParams.parseUrl(Route.Ask.url).build().toBundle() },
        )
    }
}
