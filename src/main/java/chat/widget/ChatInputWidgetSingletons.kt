/*
 * Holds one shared composable lambda that draws the chat input's fixed hint label, so every caller
 * reuses the same instance.
 */
package chat.widget

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.design.AppColors

internal object ChatInputWidgetSingletons {
    val chatInputLabel: @Composable () -> Unit = {
        Text(
            text = "请输入内容",
            color = AppColors.hintText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
