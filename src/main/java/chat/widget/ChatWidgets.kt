/*
 * Gives Modifier a chat-button style. The composed call builds the chain when the modifier is
 * applied, so the AppColors lookups run within composition.
 */
package chat.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.design.AppColors
import design.widget.PerCornerRadiusShape

// Rounded chat button: filled background with a vertical gradient border
@Composable
fun Modifier.chatBtnBgStyle(): Modifier =
    composed {
        // The clip comes first so the fill and border stay within the circle. The border follows
        // the fill so it draws over the fill's edge.
        this
            .clip(CircleShape)
            .background(
                color = AppColors.chatButtonBackground(),
                shape = PerCornerRadiusShape(1f.dp, 100.dp, 100.dp, 100.dp, 100.dp)
            ).border(
                1.dp,
                Brush.verticalGradient(listOf(AppColors.chatButtonBorderTop(), AppColors.chatButtonBorderBottom())),
                CircleShape
            )
    }
