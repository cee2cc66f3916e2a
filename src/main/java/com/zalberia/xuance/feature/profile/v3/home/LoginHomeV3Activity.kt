/*
 * Hosts the Compose login home screen, passing it the injected OneLoginController. The injected
 * AppStatistics is exposed to the composables through LocalAppStatistics. onCreate logs a show
 * event each time it runs, sets the content, and then logs a second event when the device reports
 * no SIM card. start launches the screen as the root of a fresh task.
 */
package com.zalberia.xuance.feature.profile.v3.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.annotation.ComponentMarker
import app.binding.LocalAppStatistics
import app.binding.AppStatistics
import app.callback2.OneLoginController
import app.design.XTheme
import login.loginHomeScreen
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import javax.inject.Inject

@ComponentMarker
class LoginHomeV3Activity : Hilt_LoginHomeV3Activity() {

    @Inject
    lateinit var oneLoginController: OneLoginController

    @Inject
    lateinit var appStatistics: AppStatistics

    companion object {
        fun start(context: Context) {
            // CLEAR_TASK with NEW_TASK clears the existing task, so this screen becomes its only
            // activity and Back cannot return to earlier screens.
            context.startActivity(
                Intent(context, LoginHomeV3Activity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override val barConfig: (BarConfig.() -> Unit)?
        get() = {
            fitWindow = false
            light = true
            background.transparent()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged on every onCreate, so it fires again when the activity is recreated, for example
        // after rotation.
        appStatistics.onEvent("native_load2_show")

        setContent {
            // Composables inside loginHomeScreen can read this same statistics instance without it
            // being passed as a parameter.
            CompositionLocalProvider(LocalAppStatistics provides appStatistics) {
                XTheme {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        loginHomeScreen(oneLoginController = oneLoginController)
                    }

                }

            }


        }

        // If the service is not a TelephonyManager, the chain yields null, which never equals
        // SIM_STATE_ABSENT, so the event is sent only for a confirmed absent SIM.
        if(getSystemService(Context.TELEPHONY_SERVICE).takeIf { it is TelephonyManager }
                ?.let { it as TelephonyManager }
                ?.simState == TelephonyManager.SIM_STATE_ABSENT){
            appStatistics.onEvent("native_nophone")
        }
    }

}
