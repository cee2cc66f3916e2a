package com.zalberia.xuance.feature.home.tab

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import bridge.LocalBaseFragment
import bridge.LocalHomeRouter
import bridge.findHomeRouter
import plugin.ChatPlugin
import dagger.hilt.android.AndroidEntryPoint
import app.design.XTheme
import app.home.tabs2.HomeNavigator
import home.HomeRouter
import java.lang.reflect.Proxy
import javax.inject.Inject
import proxy.defaultHandler
import app.binding.AppStatistics
import statistics.LocalAppStatistics

@AndroidEntryPoint
class NewHomeTabFragment : Hilt_NewHomeTabFragment() {
    override val enableLazy: Boolean
        get() = false

    @Inject lateinit var appStatistics: AppStatistics
    @Inject lateinit var activity: Activity
    @Inject lateinit var homePlugin: HomeNavigator
    @Inject lateinit var chatPlugin: ChatPlugin

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so a fragment whose view is destroyed and rebuilt logs
        // home_show again.
        appStatistics.onEvent("home_show")
    }

    @Composable
    override fun ComposeContent() {
        XTheme {
            // Fall back to a proxy router when none is registered for this fragment
            val router = findHomeRouter(this@NewHomeTabFragment) ?: Proxy.newProxyInstance(
                HomeRouter::class.java.classLoader,
                arrayOf(HomeRouter::class.java),
                defaultHandler
            ) as HomeRouter
            // HomeTabScreen reads these locals. LocalContext is replaced with the injected
            // Activity, so composables below see the activity rather than the composition's
            // default context.
            CompositionLocalProvider(
                LocalAppStatistics provides appStatistics,
                LocalContext provides activity,
                LocalHomeRouter provides router,
                LocalBaseFragment provides this@NewHomeTabFragment,
                content = { HomeTabScreen() }
            )
        }
    }
}
