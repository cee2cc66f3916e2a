/*
 * Supplies the composable hint text for the gift quantity field, drawn in the shared hint color at
 * 12sp.
 */
package app.chatroom.pop

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.design.AppColors

object ChatRoomGiftPopComposables {
    // 赠送数量输入框的占位提示
    val content: @Composable () -> Unit = {
        Text(
            text = "输入赠送数量",
            color = AppColors.hintText(),
            fontSize = 12.sp
        )
    }
}
