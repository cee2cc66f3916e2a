/*
 * Holds two composable lambdas; the second renders AnnouncementScreen by passing the first to
 * XTheme as its content.
 */
package chatroom.announcement

import androidx.compose.runtime.Composable
import app.design.XTheme

object AnnouncementActivityComposables {
    @JvmField
    val lambda1: @Composable () -> Unit = @Composable {
        AnnouncementScreen()
    }

    @JvmField
    val lambda2: @Composable () -> Unit = @Composable {
        XTheme(content = lambda1)
    }
}
