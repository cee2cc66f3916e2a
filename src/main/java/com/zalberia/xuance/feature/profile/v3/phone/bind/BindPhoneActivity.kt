/*
 * Hosts the bind-phone screen. On creation it records a show event, then sets Compose content that
 * exposes the injected statistics through LocalAppStatistics. BarStyle configures the system bars.
 * Callers open the screen with start, which puts BindPhoneParams into the launch bundle under a
 * prefixed key; the view model reads it back with that same prefixed key.
 */
package com.zalberia.xuance.feature.profile.v3.phone.bind

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.binding.AppStatistics
import app.binding.LocalAppStatistics
import app.core.ActivityStarter
import app.monitor.toBundleWithPrefix
import app.profile.bindphone.BindPhoneActivityComposables
import com.zalberia.xuance.feature.profile.v3.phone.bind.params.BindPhoneParams
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import javax.inject.Inject

class BindPhoneActivity : Hilt_BindPhoneActivity() {

    @Inject
    lateinit var appStatistics: AppStatistics

    /**
     * Returns the shared BarStyle object rather than a new lambda on each get.
     */
    override val barConfig: ((BarConfig) -> Unit)?
        get() = BarStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the event is logged once per onCreate, including recreation.
        appStatistics.onEvent("native_bind_show")
        setContent {
            CompositionLocalProvider(
                LocalAppStatistics provides appStatistics,
                content = BindPhoneActivityComposables.lambda2
            )
        }
    }

    /**
     * The bars are not fitted to the window and use light styling over a transparent background.
     */
    private object BarStyle : (BarConfig) -> Unit {
        override fun invoke(p1: BarConfig) {
            p1.apply {
                fitWindow = false
                light = true
                background.transparent()
            }
        }
    }

    companion object {

        /**
         * Takes any Activity as the launching context.
         */
        fun start(activity: Activity, params: BindPhoneParams) {
            ActivityStarter.startWithBundle(
                activity = activity,
                clazz = BindPhoneActivity::class.java,
                data = params.toBundleWithPrefix()
            )
        }
    }
}
