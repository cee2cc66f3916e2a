/*
 * Shared composable content that draws the status bar, then the one-to-one chat screen.
 */
package chat.detail

import androidx.compose.runtime.Composable
import design.widget.StatusBar

internal object ComposableSingletons {
    val contentLambda: @Composable (() -> Unit) = {
        StatusBar()
        Chat1v1Screen()
    }
}
