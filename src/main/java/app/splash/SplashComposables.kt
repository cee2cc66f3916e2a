/*
 * Keeps a single composable lambda that renders SplashScreen.
 */
package app.splash

import androidx.compose.runtime.Composable
import app.splash2.SplashScreen

internal object SplashComposables {
    val ContentLambda: @Composable () -> Unit = {
        SplashScreen()
    }
}
