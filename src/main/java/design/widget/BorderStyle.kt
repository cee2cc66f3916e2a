package design.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A pill: filled with [brush], with a [width] border in [borderColor]. */
fun Modifier.borderStyleWithColor(width: Dp, borderColor: Color, brush: Brush): Modifier =
    this.clip(CircleShape)
        .background(brush, CircleShape)
        .border(width, borderColor, CircleShape)
