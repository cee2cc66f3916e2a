/*
 * Hosts the bottom-tab home screen: it builds one page per configured HomeTab that has a
 * registered TabEntry, binds four HomeTabView buttons to those pages, and sends every tab change
 * from clicks, start arguments and new intents through setTab. The current tab and the bar's
 * visibility live in two CollectScope values, selectedTab and tabContainerVisible. The views
 * observe them in lifecycleScope, so emitting into them is what updates the UI. onInflated must
 * run first, because it sets the pager options, binds the views, starts the collectors, selects
 * the first tab and begins forwarding HomeEvents send requests.
 */
package com.zalberia.xuance.feature.home.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import app.bridge.HomeEvents
import app.bridge.TabItem
import colors.colorSelector
import com.zalberia.xuance.feature.home.welvomex.WelvoMexDialog
import com.zalberia.xuance.services.home.HomeStartParams
import com.zalberia.xuance.services.home.HomeTabView
import com.soltevel.component.tabhost.TabDelegate
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.exts.whenActivityResumed
import dagger.hilt.android.AndroidEntryPoint
import drawables.HomeTabState
import drawables.selector
import app.monitor.CollectScope
import app.monitor.getParcelableWithPrefix
import app.monitor.hideView
import app.monitor.lazyNone
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import imsend.IMSendManager
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger
import app.repository.AccountRepository
import app.repository.ChatMessageRepository
import app.repository.RecommendationRepository
import app.home.ColorTokens
import app.home.DrawableRes2
import app.home.IdResources
import app.home.LayoutResources
import app.service.ServiceRegistry
import app.init.RtcInitWithAccount
import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.home.tabs2.TabSwitcher
import app.home.tabs2.TabVisibilityController
import app.welvomex.WelvoMexSettings
import app.core.ResourceHelper

/**
 * 首页宿主 Fragment
 * 管理底部导航 Tab，承载各子页面 WebView
 */
@AndroidEntryPoint
class HomeHostFragment : Hilt_HomeHostFragment(), TabSwitcher, TabVisibilityController {

    @Inject
    lateinit var appLogger: Logger

    @Inject
    lateinit var userListRepository: RecommendationRepository

    /**
     * chatRepository and userAccountRepository are only handed to IMSendManager by listenSendMsg.
     */
    @Inject
    lateinit var chatRepository: ChatMessageRepository

    @Inject
    lateinit var userAccountRepository: AccountRepository

    /**
     * Applied to every tab label, so a label changes color when that view's isSelected flips to
     * true.
     */
    private val titleColors =
        colorSelector {
            normal(ResourceHelper.getColor(ColorTokens.tab_title_normal))
            state(HomeTabState.SELECTED, ResourceHelper.getColor(ColorTokens.tab_title_selected))
        }

    private lateinit var mContentView: ViewGroup
    private lateinit var mHomeOtherFragmentContainer: FragmentContainerView

    /**
     * Serves as the starting value of selectedTab and as the fallback tab when the arguments carry
     * no HomeStartParams.
     */
    private val deafutlTab = HomeTab.MainNew

    private val selectedTab = CollectScope(1, deafutlTab)

    private val tabContainerVisible = CollectScope(1, true)

    /**
     * The list order is the page order. setTab turns a tab into its position here, and tabs is
     * built in the same order. Pages therefore line up with indices only while every key here has
     * a registered TabEntry.
     */
    private val tabConfigs = listOf(
        HomeTab.MainNew to TabItem(
            type = HomeTab.MainNew,
            title = "首页",
            imageRes = DrawableRes2.ic_tab_home,
            imageResSelected = DrawableRes2.ic_tab_home_selected,
            imageResActivated = DrawableRes2.ic_tab_home_selected,
        ),
        HomeTab.SOS to TabItem(
            type = HomeTab.SOS,
            title = "情绪SOS",
            imageRes = DrawableRes2.ic_tab_sos,
            imageResSelected = DrawableRes2.ic_tab_sos_selected,
            imageResActivated = DrawableRes2.ic_tab_sos_selected,
        ),
        HomeTab.Consult to TabItem(
            type = HomeTab.Consult,
            title = "聊聊",
            imageRes = DrawableRes2.ic_tab_consult,
            imageResSelected = DrawableRes2.ic_tab_consult_selected,
            imageResActivated = DrawableRes2.ic_tab_consult_selected,
        ),
        HomeTab.MineH5 to TabItem(
            type = HomeTab.MineH5,
            title = "我的",
            imageRes = DrawableRes2.ic_tab_mine,
            imageResSelected = DrawableRes2.ic_tab_mine_selected,
            imageResActivated = DrawableRes2.ic_tab_mine_selected,
        ),
    )

    /**
     * toMap keeps insertion order, so keys iterate as listed. For example, MineH5 is the fourth
     * key and maps to index 3.
     */
    private val tabConfigsMap = tabConfigs.toMap()

    /**
     * Built on first access, which is the offScreenPageLimit line or getFragmentDelegates. Any tab
     * type whose TabEntry is not found in ServiceRegistry is dropped by mapNotNull.
     */
    private val tabs by lazyNone<List<TabDelegate>> {
        val entryMap = ServiceRegistry.collect(TabEntry::class.java).associateBy { it.type }

        tabConfigsMap.keys.mapNotNull {
            entryMap[it]?.createTabView(this)
        }
    }

    /**
     * Each HomeTab request emitted by HomeEvents is sent as a text message. Each call starts
     * another collector, which runs until lifecycleScope is cancelled.
     */
    private fun listenSendMsg() {
        HomeEvents
            .getHomeTabRequests()
            .onEach {
                IMSendManager.sendTextMsg(chatRepository, userAccountRepository, it)
            }.launchIn(lifecycleScope)
    }

    override fun getFragmentDelegates(): List<TabDelegate> = tabs

    override fun getLayoutResId() = LayoutResources.fragment_home_host

    override fun onInflated(contentView: View, savedInstanceState: Bundle?) {
        super.onInflated(contentView, savedInstanceState)
        mContentView = getView() as ViewGroup
        // Keeps every page alive, and it is also the first read of tabs, so the lazy list is built
        // here.
        offScreenPageLimit = tabs.size
        // With scrolling off, pages change only through selectTab calls made by setTab.
        isCanScroll = false
        isSmoothScroll = false
        mHomeOtherFragmentContainer = contentView.findViewById(IdResources.home_other_fragment)
        val homeTab = contentView.findViewById<HomeTabView>(IdResources.tab_home)
        val sosTab = contentView.findViewById<HomeTabView>(IdResources.tab_sos)
        val consultTab = contentView.findViewById<HomeTabView>(IdResources.tab_consult)
        val myTab = contentView.findViewById<HomeTabView>(IdResources.tab_mine)
        // Pairs each tab type with its bar view. A type missing from tabConfigsMap gets no icon,
        // text or click handler, but its view still follows selectedTab.
        listOf(
            HomeTab.MainNew to homeTab,
            HomeTab.SOS to sosTab,
            HomeTab.Consult to consultTab,
            HomeTab.MineH5 to myTab,
        ).forEach { (type, view) ->
            tabConfigsMap[type]?.let { conf ->
                view.withIcon {
                    setImageDrawable(
                        selector {
                            normal(ResourceHelper.getDrawable(conf.imageRes))
                            state(HomeTabState.SELECTED, ResourceHelper.getDrawable(conf.imageResSelected))
                            state(HomeTabState.ACTIVATED, ResourceHelper.getDrawable(conf.imageResActivated))
                        },
                    )
                }
                view.withText {
                    text = conf.title
                    setTextColor(titleColors)
                }
                // The click emits right away so the highlight moves at once, then setTab switches
                // the page. The post defers the bridge call until after the switch, so
                // currentFragmentIndex points at the new page.
                view.setDuplicateClickListener(listener = {
                    selectedTab.tryEmit(type)
                    setTab("click", type, null)
                    homeTab.post {
                        // MainNew gets no notification. Every other page is cast to
                        // WebViewFragment, and the cast throws if the page is not one. The page
                        // receives onHomeTabChange with the tab's string form as name.
                        if (type != HomeTab.MainNew) {
                            val fragment = getFragment(currentFragmentIndex) as WebViewFragment
                            fragment.webView.callHandler("onHomeTabChange", "{'name': '$type'}", null)
                        }
                    }
                })
            }
            selectedTab.onEach {
                view.isSelected = it == type
            }.launchIn(lifecycleScope)
        }

        val tabContainer = contentView.findViewById<View>(IdResources.tab_container)

        // This collector and the one below both set the bar's visibility, and the last emission
        // wins. For example, after setTabVisible(false), selecting any tab other than Question
        // shows the bar again.
        selectedTab
            .onEach {
                if (it == HomeTab.Question) {
                    tabContainer.hideView()
                } else {
                    tabContainer.showView()
                }
            }.launchIn(lifecycleScope)

        tabContainerVisible.onEach {
            if (it) tabContainer.showView() else tabContainer.hideView()
        }.launchIn(lifecycleScope)
        // Child pages ask through HomeEvents (HomeNavigator.release, the old home tab).
        HomeEvents.tabVisibleFlow.onEach { setTabVisible(it, "HomeEvents") }.launchIn(lifecycleScope)

        RtcInitWithAccount.init()

        // The dialog is shown on resume while welvoMexDialogShown is false. The flag is not set in
        // this file.
        activity?.whenActivityResumed {
            if (!WelvoMexSettings.welvoMexDialogShown) {
                activity?.let { WelvoMexDialog.show(it) }
            }
        }
        // The start tab comes from the arguments' HomeStartParams, or MainNew when there are no
        // arguments or no params.
        setTab(
            "onCreate",
            arguments?.let { getParcelableWithPrefix(HomeStartParams::class.java, it) }?.tab ?: deafutlTab,
        )
        listenSendMsg()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent whose extras carry no HomeStartParams leaves the current tab unchanged.
        intent?.extras?.let { getParcelableWithPrefix(HomeStartParams::class.java, it) }?.let {
            setTab("newIntent", it.tab)
        }
    }

    override fun setTab(
        source: String,
        tab: HomeTab,
        data: Bundle?,
    ) {
        // HomeTab.Main (what callers pass for 首页) is shown by the MainNew page.
        val type = if (tab == HomeTab.Main) HomeTab.MainNew else tab
        // The log line is written before the check below, so requests for tabs without a config
        // are logged too.
        appLogger.info("HomeHost", "router select tab:${type.type} $source")

        // Tabs that are not in tabConfigsMap, such as Question, return here without emitting or
        // switching the page.
        tabConfigsMap[type] ?: return
        val index = tabConfigs.indexOfFirst { it.first == type }
        // After the map check above, index is always 0 or more.
        if (index >= 0) {
            selectedTab.tryEmit(type)
            selectTab(index, data)
        }
    }

    override fun setTabVisible(
        value: Boolean,
        source: String,
    ) {
        // Only value is used, and source is ignored. The collector in onInflated shows or hides
        // the bar.
        tabContainerVisible.tryEmit(value)
    }
}
