package design.widget

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A rounded rectangle with its own radius at each corner, drawn [inset] inside the bounds (so a
 * background under a border of that width stays inside the border).
 */
class PerCornerRadiusShape(
    private val inset: Dp = 0.dp,
    private val topLeftRadius: Dp = 0.dp,
    private val topRightRadius: Dp = 0.dp,
    private val bottomRightRadius: Dp = 0.dp,
    private val bottomLeftRadius: Dp = 0.dp,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        with(density) {
            val i = inset.toPx()
            // A radius never exceeds half the shorter side of the inset rectangle.
            val max = minOf(size.width - 2 * i, size.height - 2 * i).coerceAtLeast(0f) / 2
            fun r(d: Dp) = CornerRadius(d.toPx().coerceAtMost(max))
            return Outline.Rounded(
                RoundRect(
                    left = i, top = i, right = size.width - i, bottom = size.height - i,
                    topLeftCornerRadius = r(topLeftRadius),
                    topRightCornerRadius = r(topRightRadius),
                    bottomRightCornerRadius = r(bottomRightRadius),
                    bottomLeftCornerRadius = r(bottomLeftRadius),
                )
            )
        }
    }
}
