/*
 * Hosts a two-page tab pager, an "online" room list and a "1v1" consultant list, inside the
 * main_nav_channel_tabs layout. After the base class inflates the view, it keeps both pages alive
 * and hands the inflated view to a HomeChatTabs presenter. That presenter receives the activity
 * and this fragment under fixed injector keys and is bound to this fragment's lifecycle.
 */
package com.zalberia.xuance.feature.chat_room.tab

import android.os.Bundle
import android.view.View

import com.zalberia.xuance.feature.chat_room.tab.consultant.HomeTabConsultantFragment
import com.soltevel.component.tabhost.PagerFragment
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.tabhost.tabsctrip.PagerSlidingTabStrip
import com.soltevel.mvp.bindPresenter

import app.binding.core.InjectParams
import com.zalberia.xuance.R
import home.tabs.HomeChatTabs

class HomeChatTabFragment : PagerFragment() {

    override fun getFragmentDelegates(): List<TabDelegate> {
        return listOf(
            TabDelegate(PagerSlidingTabStrip.TabItem("online"), HomeTabOnlineFragment::class.java, null),
            TabDelegate(PagerSlidingTabStrip.TabItem("1v1"), HomeTabConsultantFragment::class.java, null),
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.main_nav_channel_tabs
    }

    override fun onInflated(contentView: View, savedInstanceState: Bundle?) {
        super.onInflated(contentView, savedInstanceState)
        // With only two tabs, this keeps both pages in memory, so switching tabs does not recreate
        // either page.
        setOffScreenPageLimit(2)

        // 启动presenter，UI组件内部自己处理
        HomeChatTabs().bindPresenter(
            contentView,
            InjectParams(
                mapOf(
                    "framework:mvp:Activity" to requireActivity(),
                    "framework:mvp:Fragment" to this,
                )
            ),
            lifecycle
        )
    }
}
