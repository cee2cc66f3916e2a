/*
 * Supplies one fixed color, black, as a function object.
 */
package app.chatroom.pop

import androidx.compose.ui.graphics.Color

internal object BlackColorProvider : () -> Color {
    override fun invoke(): Color = Color.Black
}
