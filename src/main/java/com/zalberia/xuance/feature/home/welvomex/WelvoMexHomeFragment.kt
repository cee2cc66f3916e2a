/*
 * Fragment whose view is Compose content: WelvoMexHomeScreen inside XTheme, with the Hilt-injected
 * Activity supplied as LocalContext.
 */
package com.zalberia.xuance.feature.home.welvomex

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import app.design.XTheme
import app.welvomex.WelvoMexHomeScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WelvoMexHomeFragment : Hilt_WelvoMexHomeFragment() {
    /**
     * Reading this lateinit property before Hilt injects it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var activity: Activity

    @Composable
    override fun ComposeContent() {
        // XTheme sits outside the provider, so the theme still sees the original LocalContext.
        XTheme {
            // WelvoMexHomeScreen gets the injected Activity as LocalContext instead of the host's
            // own context.
            CompositionLocalProvider(LocalContext provides activity) {
                WelvoMexHomeScreen()
            }
        }
    }
}
