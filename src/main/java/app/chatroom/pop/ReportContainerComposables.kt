/*
 * Holds two composable hint texts for report description fields. Both render the same example
 * sentence in the same hint color at 12sp, so editing one leaves the other unchanged.
 */
package app.chatroom.pop

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.design.AppColors

object ReportContainerComposables {
    // 举报描述输入框的占位提示
    val firstContent: @Composable () -> Unit = {
        Text(
            text = "例如：我在XX样式觉得哪里应该是XX样子",
            color = AppColors.hintText(),
            fontSize = 12.sp
        )
    }
    // 举报描述输入框的占位提示
    val secondContent: @Composable () -> Unit = {
        Text(
            text = "例如：我在XX样式觉得哪里应该是XX样子",
            color = AppColors.hintText(),
            fontSize = 12.sp
        )
    }
}
