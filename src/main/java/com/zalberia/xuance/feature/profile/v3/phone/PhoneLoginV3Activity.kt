/*
 * Hosts the phone login Compose screen in a Hilt activity with a transparent, non-fitting system
 * bar setup. onCreate provides the injected statistics object through LocalAppStatistics to the
 * shared content lambda. The companion start method opens it with the privacy-consent flag in a
 * bundle.
 */
package com.zalberia.xuance.feature.profile.v3.phone

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.os.bundleOf
import app.binding.AppStatistics
import app.binding.LocalAppStatistics
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import app.core.ActivityStarter.startWithBundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.login.phone.PhoneLoginActivityLambdas

@AndroidEntryPoint
class PhoneLoginV3Activity : Hilt_PhoneLoginV3Activity() {

    /**
     * Each read builds a new lambda that stops window fitting, so content draws under the bars,
     * selects the light bar style and clears the bar background.
     */
    override val barConfig: ((BarConfig) -> Unit)
        get() = {
            it.fitWindow = false
            it.light = true
            it.background.transparent()
        }

    @Inject
    lateinit var appStatistics: AppStatistics

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContent, because the Hilt base class injects appStatistics during
        // this call.
        super.onCreate(savedInstanceState)
        setContent {
            CompositionLocalProvider(
                LocalAppStatistics provides appStatistics,
                content = PhoneLoginActivityLambdas.lambda2
            )
        }
    }

    companion object {
        /**
         * The bundle key matches the one PhoneLoginV3ViewModel reads from its SavedStateHandle.
         */
        fun start(activity: Activity, isPrivacyGranted: Boolean) {
            startWithBundle(
                activity,
                PhoneLoginV3Activity::class.java,
                bundleOf(
                    "isPrivacyGranted" to isPrivacyGranted
                )
            )
        }
    }
}
