/*
 * Builds the home tab entry reported as HomeTab.Online. createTabView makes a HomeTabView whose
 * icon drawable and text color each switch on HomeTabState.SELECTED. It wraps that view in a
 * PagerSlidingTabStrip item and returns a TabDelegate that pairs the item with
 * HomeChatTabFragment, passing null as the third argument.
 */
package home.tabs

import app.chatroom.Colors
import app.chatroom.Drawables
import app.core.ResourceHelper
import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import colors.colorSelector
import drawables.HomeTabState
import drawables.selector
import com.zalberia.xuance.feature.chat_room.tab.HomeChatTabFragment
import com.zalberia.xuance.services.home.HomeTabView
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip

class OnlineTabFactory : TabEntry {
    override fun createTabView(fragment: BaseFragment): TabDelegate {
        // requireContext throws if the fragment has no context, so this may only be called while
        // the fragment is attached.
        val view = HomeTabView(fragment.requireContext())
        view.withIcon {
            setImageDrawable(selector {
                normal(ResourceHelper.getDrawable(Drawables.onlineTabIcon))
                state(
                    HomeTabState.SELECTED,
                    ResourceHelper.getDrawable(Drawables.onlineTabIconSelected)
                )
            })
        }
        view.withText {
            text = "在线"
            setTextColor(
                colorSelector {
                    normal(ResourceHelper.getColor(Colors.textDefault))
                    state(
                        HomeTabState.SELECTED,
                        ResourceHelper.getColor(Colors.textSelected)
                    )
                }
            )
        }

        // Uses the same string as the label set in withText above.
        val item = PagerSlidingTabStrip.TabItem("在线", view)
        return TabDelegate(item, HomeChatTabFragment::class.java, null)
    }

    override val type: HomeTab
        get() = HomeTab.Online
}
