package design.widget

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * Draws a text cursor over the content along [rect] (a cursor rect from the text layout, whose
 * width is zero) while [visible].
 */
fun Modifier.cursor(brush: Brush, rect: Rect, visible: Boolean): Modifier = drawWithContent {
    drawContent()
    if (visible) {
        val width = 2.dp.toPx()
        val x = (rect.left + width / 2).coerceAtMost(size.width - width / 2)
        drawLine(brush, Offset(x, rect.top), Offset(x, rect.bottom), strokeWidth = width)
    }
}
