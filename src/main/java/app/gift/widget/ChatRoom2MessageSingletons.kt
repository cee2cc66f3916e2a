/*
 * Supplies one shared composable lambda, run within a column, that draws a fallback chat bubble: a
 * box padded by 8dp, with a palette background and rounded corners on every side but top-start.
 */
package app.gift.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.AppColors

object ChatRoom2MessageSingletons {
    // Bubble shown for a message whose type is not recognised
    val lambda1: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.background(AppColors.bubbleBackground(), RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp, bottomStart = 8.dp)).padding(8.dp), contentAlignment = Alignment.TopStart) {
            // The text colour is fixed white, while the bubble background is taken from AppColors.
            Text(text = "未知消息类型", fontSize = 12.sp, color = Color.White)
        }
    }
}
