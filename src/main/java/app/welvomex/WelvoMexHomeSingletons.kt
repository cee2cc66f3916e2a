/*
 * Holds one shared composable lambda that renders WelvoMexHomeScreen.
 */
package app.welvomex

import androidx.compose.runtime.Composable

object WelvoMexHomeSingletons {
    val welvoMexHomeContent = @Composable { WelvoMexHomeScreen() }
}
