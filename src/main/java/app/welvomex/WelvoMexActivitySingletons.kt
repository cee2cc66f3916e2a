/*
 * Holds one shared composable lambda that renders WelvoMexNavHost.
 */
package app.welvomex

import androidx.compose.runtime.Composable

object WelvoMexActivitySingletons {
    val welvoMexActivityContent = @Composable { WelvoMexNavHost() }
}
