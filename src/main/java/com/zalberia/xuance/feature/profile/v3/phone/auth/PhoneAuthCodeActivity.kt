/*
 * Shows the phone verification-code screen by rendering the shared codeContent composable, with
 * the Hilt-injected AppStatistics provided through LocalAppStatistics so composables can record
 * events. Callers open it through start, which passes the phone number under the "phone" key that
 * PhoneAuthCodeViewModel reads from its SavedStateHandle.
 */
package com.zalberia.xuance.feature.profile.v3.phone.auth

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.os.bundleOf
import app.binding.LocalAppStatistics
import app.binding.AppStatistics
import app.core.ActivityStarter
import app.phoneauth.ui.PhoneAuthSingletons
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PhoneAuthCodeActivity : Hilt_PhoneAuthCodeActivity() {
    /**
     * Makes the system bars transparent, sets the light flag and turns fitWindow off, so the
     * Compose content can draw behind the bars.
     */
    override val barConfig: ((BarConfig) -> Unit) = {
        it.fitWindow = false
        it.light = true
        it.background.transparent()
    }

    @Inject
    lateinit var appStatistics: AppStatistics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CompositionLocalProvider(
                LocalAppStatistics provides appStatistics,
                content = PhoneAuthSingletons.codeContent
            )
        }
    }

    companion object {
        /**
         * The "phone" key here must match the key the ViewModel looks up, or the screen starts
         * with an empty phone.
         */
        fun start(activity: Activity, phone: String) {
            ActivityStarter.startWithBundle(
                activity,
                PhoneAuthCodeActivity::class.java,
                bundleOf("phone" to phone)
            )
        }
    }
}
