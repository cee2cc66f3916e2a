/*
 * Holds two fixed text composables for the announcement screen: a centered semibold title and a
 * smaller hint line. Each takes its color from AppColors.
 */
package chatroom.announcement

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.design.AppColors

object AnnouncementScreenComposables {
    @JvmField
    val lambda1: @Composable BoxScope.() -> Unit = @Composable {
        Text(
            text = "公告设置",
            modifier = Modifier
                .align(Alignment.Center),
            fontSize = 16.sp,
            color = AppColors.titleTextColor(),
            fontWeight = FontWeight.SemiBold
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = @Composable {
        Text(
            text = "请设置你的公告",
            fontSize = 14.sp,
            color = AppColors.hintTextColor()
        )
    }
}
