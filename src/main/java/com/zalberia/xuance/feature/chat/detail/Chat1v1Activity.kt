/*
 * Hosts the one-to-one chat screen in Compose. Callers launch it through start, which packs the
 * start parameters into the intent extras with a prefix. onCreate reads them back, logs a
 * page-show event, and supplies statistics, the activity context and chat feature flags to the
 * screen through composition locals. The stored start parameters then decide whether back behaves
 * normally or opens the home screen, and onDestroy releases the home navigator.
 */
package com.zalberia.xuance.feature.chat.detail

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import app.binding.AppStatistics
import app.binding.LocalAppStatistics
import app.chat2.ChatFeatureFlags
import app.chat2.LocalChatFlags
import app.core.AppConfig
import app.core.ActivityStarter
import app.design.XTheme
import app.home.tabs2.HomeNavigator
import app.home.tabs2.HomeTab
import app.monitor.getParcelableWithPrefix
import app.monitor.toBundleWithPrefix
import callbacks.ServiceLocator
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import com.zalberia.xuance.services.home.HomeStartParams
import chat.detail.Chat1v1Screen
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class Chat1v1Activity : Hilt_Chat1v1Activity() {
    @Inject
    lateinit var appStatistics: AppStatistics

    override val barConfig: (BarConfig.() -> Unit)?
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }

    override fun onBackPressed() {
        // 私信带的页面来源参数，当为这个时要跳转到首页
        if (startParam?.fromPage == "communityInfo") {
            ServiceLocator.get(HomeNavigator::class.java).startHome(this, HomeStartParams(HomeTab.Main))
        } else {
            super.onBackPressed()
        }
    }

    private var startParam: Chat1V1StartParam? = null

    override fun onCreate(sis: Bundle?) {
        super.onCreate(sis)
        // Reads back what start stored with toBundleWithPrefix; when the intent has no extras,
        // startParam stays null.
        startParam = intent.extras?.let { getParcelableWithPrefix(Chat1V1StartParam::class.java, it) }
        appStatistics.onEvent("chatpage_show")
        setContent {
            XTheme {
                CompositionLocalProvider(
                    LocalAppStatistics provides appStatistics,
                    LocalContext provides this,
                    LocalChatFlags provides when {
                        // Testing builds get the default flags, and all other builds pass true for
                        // both constructor arguments.
                        AppConfig.testing -> ChatFeatureFlags()
                        else -> ChatFeatureFlags(true, true)
                    }
                ) {
                    Chat1v1Screen()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, whether or not back navigation opened the home screen.
        ServiceLocator.get(HomeNavigator::class.java).release()
    }

    companion object {
        fun start(startParam: Chat1V1StartParam, activity: Activity) {
            ActivityStarter.startWithBundle(
                activity,
                Chat1v1Activity::class.java,
                startParam.toBundleWithPrefix()
            )
        }
    }
}
