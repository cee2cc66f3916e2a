/*
 * Shows the account-merge screen in Compose and logs a show event each time the activity is
 * created. Callers open it through start, which packs MergeParams into the launch bundle under a
 * prefixed key; MergeAccountViewModel reads that key back from its SavedStateHandle through
 * getKeyWithPrefix.
 */
package com.zalberia.xuance.feature.profile.v3.phone.merge

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.monitor.toBundleWithPrefix
import com.zalberia.xuance.feature.profile.v3.phone.merge.params.MergeParams
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.core.ActivityStarter
import app.binding.AppStatistics
import app.binding.LocalAppStatistics
import account.merge.MergeAccountScreen

/**
 * 这是一个辅助组件，用于合并老账号和手机号
 */
@AndroidEntryPoint
class MergeAccountActivity : Hilt_MergeAccountActivity() {

    @Inject
    lateinit var appStatistics: AppStatistics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate also runs when the activity is recreated, such as after a rotation, so this
        // event can be sent more than once for one visit.
        appStatistics.onEvent("infor_integrate_show")

        setContent {
            // Hands the injected statistics instance to the composition so composables below can
            // log events without it being passed through parameters.
            CompositionLocalProvider(LocalAppStatistics provides appStatistics) {
                MergeAccountScreen()
            }
        }
    }

    companion object {
        fun start(activity: Activity, params: MergeParams) {
            ActivityStarter.startWithBundle(
                activity, MergeAccountActivity::class.java, params.toBundleWithPrefix()
            )
        }
    }

    /**
     * Bars are light and transparent, and content is drawn behind them because fitWindow is false.
     */
    override val barConfig: (BarConfig.() -> Unit)?
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }
}
