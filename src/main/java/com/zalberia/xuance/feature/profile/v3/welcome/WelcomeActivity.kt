/*
 * Welcome screen activity built with Compose and Hilt injection. start() launches it with
 * WelcomeParams packed into a prefixed bundle. onCreate logs a show event, then sets the content
 * with the injected AppStatistics provided through LocalAppStatistics.
 */
package com.zalberia.xuance.feature.profile.v3.welcome

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.zalberia.xuance.feature.profile.v3.welcome.params.WelcomeParams
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import dagger.hilt.android.AndroidEntryPoint
import app.monitor.toBundleWithPrefix
import javax.inject.Inject
import app.core.ActivityStarter
import app.binding.AppStatistics
import app.binding.LocalAppStatistics
import welcome.ComposableSingletons

@AndroidEntryPoint
class WelcomeActivity : Hilt_WelcomeActivity() {
    companion object {
        fun start(activity: Activity, params: WelcomeParams) {
            ActivityStarter.startWithBundle(activity, WelcomeActivity::class.java, params.toBundleWithPrefix())
        }
    }

    @Inject
    lateinit var appStatistics: AppStatistics

    /**
     * Transparent, light system bars that do not fit the window.
     */
    override val barConfig: (BarConfig.() -> Unit)? = {
        fitWindow = false
        light = true
        background.transparent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on each onCreate, so a recreated activity logs the event again.
        appStatistics.onEvent("native_welcome_show")
        setContent {
            // Composables inside this block can read appStatistics from LocalAppStatistics.
            CompositionLocalProvider(LocalAppStatistics provides appStatistics) {
                ComposableSingletons.lambda2()
            }
        }
    }
}
