package com.zalberia.xuance.feature.home.tab

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.bridge.HomeCompositionLocals
import app.bridge.HomeEvents
import app.binding.AppStatistics
import app.binding.AppStatisticLocal
import plugin.ChatPlugin
import app.chatroom.ChatRoomJoiner
import app.design.XTheme
import app.home.tab.HomeTabScreen
import app.home.tabs2.HomeNavigator
import app.home.tabs2.HomeTab
import app.home.tabs2.TabSwitcher
import app.monitor.ProxyHandlers
import app.ui.component.PageTopBackground
import callbacks.ServiceLocator
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import dagger.hilt.android.AndroidEntryPoint
import java.lang.reflect.Proxy
import javax.inject.Inject

@AndroidEntryPoint
class HomeTabFragment : Hilt_HomeTabFragment() {

    @Inject
    lateinit var activity: Activity
    @Inject
    lateinit var appStatistics: AppStatistics
    @Inject
    lateinit var chatPlugin: ChatPlugin

    @Inject
    lateinit var homePlugin: HomeNavigator

    override fun getEnableLazy(): Boolean {
        return false
    }

    @Composable
    override fun ComposeContent() {
        XTheme {
            // 优先使用已提供的 router，没有时回退到动态代理
            val homeRouter = app.bridge.HomeCompositionLocals.findHomeRouter(this@HomeTabFragment) ?: (Proxy.newProxyInstance(
                TabSwitcher::class.java.classLoader,
                arrayOf(TabSwitcher::class.java),
                ProxyHandlers.handler
            ) as TabSwitcher)

            CompositionLocalProvider(
                AppStatisticLocal.localAppStatistics provides appStatistics,
                LocalContext provides activity,
                app.bridge.HomeCompositionLocals.LocalHomeRouter provides homeRouter,
            ) {
                // 根布局用 Box 包起来
                Box(modifier = Modifier.fillMaxSize()) {
                    // Box draws its children in order, so this background sits beneath
                    // HomeTabScreen.
                    PageTopBackground()

                    HomeTabScreen(
                        navigateToAutoChatView = {
                            chatPlugin.startChat(
                                Chat1V1StartParam(remoteUser = it, backgroundUri = null),
                                activity,
                            )
                        },
                        onError = { roomId, info ->
                            when (roomId) {
                                else -> {
                                    // Both join callbacks use this same event key; keep the
                                    // spelling identical so all results count under one event.
                                    appStatistics.onEvent("home_user_folowroom", mapOf("state" to "fail"))
                                }
                            }
                        },
                        navigateToChatRoom = { room ->
                            ServiceLocator.get(ChatRoomJoiner::class.java)
                                .join(
                                    activity as FragmentActivity,
                                    ChatRoomStartParams(
                                        channelRoom = room,
                                        token = "",
                                    ),
                                    {
                                        // The first callback is the success path and the second is
                                        // the failure path.
                                        appStatistics.onEvent("home_user_folowroom", mapOf("state" to "success"))
                                    },
                                    {
                                        appStatistics.onEvent("home_user_folowroom", mapOf("state" to "fail"))
                                    },
                                )
                        },
                        onRealVisible = {
                            HomeEvents.setRealVisible(true)
                        },
                        navigateToDouyinFront = {
                            val switcher = homePlugin.createTabSwitcher(this@HomeTabFragment)
                            if (switcher != null) {
                                // A null switcher leaves the tap with no effect.
                                switcher.setTab("mainTab", HomeTab.MineH5)
                            }
                        },
                    )
                }
            }
        }
    }
}
