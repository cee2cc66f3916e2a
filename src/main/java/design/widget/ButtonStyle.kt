/*
 * Modifier extensions that give buttons a pill look. Each one clips to a circle shape, fills its
 * background inside a rounded per-corner shape, and draws a border along the circle shape. The
 * first uses fixed app colors, with a vertical gradient from top color to bottom color for the
 * border. The other two take the background and border from their parameters as a color or a
 * brush.
 */
package design.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.ButtonBackground
import app.design.ButtonBorderBottom
import app.design.ButtonBorderTop

@Composable
fun Modifier.btnBorderStyle(width: Dp = 1.dp) = composed {
    val shape = PerCornerRadiusShape(1f.dp, topRightRadius = 100.dp, bottomRightRadius = 100.dp, bottomLeftRadius = 100.dp, topLeftRadius = 100.dp)

    // The clip comes first, so the background and border below are drawn inside the circle clip.
    clip(CircleShape)
        .background(ButtonBackground, shape)
        .border(width = width, brush = Brush.verticalGradient(listOf(ButtonBorderTop, ButtonBorderBottom)), shape = CircleShape)
}

@Composable
fun Modifier.btnBorderStyle1(
    width: Dp = 1.dp, color: Color, borderBrush: Brush
) = composed {
    val shape = PerCornerRadiusShape(1f.dp, topRightRadius = 100.dp, bottomRightRadius = 100.dp, bottomLeftRadius = 100.dp, topLeftRadius = 100.dp)

    // Here the background is a solid color and the border is a brush; btnBorderStyle2 reverses
    // these two.
    clip(CircleShape)
        .background(color, shape)
        .border(width = width, brush = borderBrush, shape = CircleShape)
}

@Composable
fun Modifier.btnBorderStyle2(
    width: Dp = 1.dp, borderColor: Color, bgBrush: Brush
) = composed {
    val shape = PerCornerRadiusShape(1f.dp, topRightRadius = 100.dp, bottomRightRadius = 100.dp, bottomLeftRadius = 100.dp, topLeftRadius = 100.dp)

    clip(CircleShape)
        .background(bgBrush, shape)
        .border(width = width, color = borderColor, shape = CircleShape)
}
