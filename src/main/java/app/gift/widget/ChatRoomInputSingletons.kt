package app.gift.widget

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.design.AppColors

/**
 * The single stored lambda is reused each time the input field recomposes.
 */
object ChatRoomInputSingletons {
    // Placeholder text of the chat input field
    val lambda1: @Composable () -> Unit = {
        Text(text = "说点什么…", fontSize = 12.sp, color = AppColors.hintText())
    }
}
