/*
 * Starts the launch screen. When the start gate's shouldShow() is true, it reports the launch
 * event, and on the "douyin" channel it also runs the launch hook. On every creation it then
 * preloads the splash image, starts the splash-stage timing, makes the navigation bar transparent
 * and clears the push badge. Finally it shows the Compose splash content, with the injected
 * statistics object provided as a composition local.
 */
package com.zalberia.xuance.feature.home.splash

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.binding.AppStatisticLocal
import app.binding.AppStatistics
import app.binding.StatisticsExt
import app.config2.AppStartCostCollector
import app.config2.ChannelProvider
import app.config2.StartupStage
import app.douyin.DouyinHelper
import app.push2.PushHelper
import app.splash.SplashComposables
import app.splash.SplashHolder
import app.startup.AppStartGate
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.zackratos.ultimatebarx.ultimatebarx.navigationBar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    @Inject
    lateinit var appStatistics: AppStatistics

    /**
     * The window is not fitted to the bars, and both bars are made transparent, so the splash
     * draws edge to edge.
     */
    override val barConfig: BarConfig.() -> Unit
        get() = {
            fitWindow = false

            // 设置状态栏和导航栏透明
            transparent()
            // 设置状态栏字体为浅色
            light = false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the launch reporting depends on the gate; every step after this block runs on each
        // onCreate, including recreation.
        if (AppStartGate.instance.shouldShow()) {
            if ("douyin" == ChannelProvider.channel()) {
                DouyinHelper.onLaunch(applicationContext, this)
            }
            // 上报事件
            StatisticsExt.onEvent("launchpage_show")
        }
        SplashHolder.tryLoadSplashImageToMem()

        // The splash stage is marked here, so the preload call above runs before this stage's
        // timing begins.
        AppStartCostCollector.markStart(StartupStage.SplashStage)
        navigationBar {
            transparent()
        }
        PushHelper.clearBadge()
        setContent {
            // Hilt fills the @Inject field by the time super.onCreate returns, so appStatistics is
            // set before this provider reads it.
            CompositionLocalProvider(
                AppStatisticLocal.localAppStatistics provides appStatistics,
            ) {
                SplashComposables.ContentLambda()
            }
        }
    }
}
