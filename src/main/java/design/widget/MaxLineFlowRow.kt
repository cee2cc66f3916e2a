/*
 * Measures each child with the minimum constraints removed and packs children greedily into lines.
 * Layout stops at the first child that would need a line beyond maxLines. The lines are then
 * placed top to bottom, with the given gaps between children and between lines.
 */
package design.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A flow row that wraps its children onto at most maxLines lines; children that don't fit are not shown.
 */
@Composable
fun MaxLineFlowRow(
    maxLines: Int,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val hGap = horizontalSpacing.roundToPx()
        val vGap = verticalSpacing.roundToPx()
        // Children may be smaller than the row's minimum size, but they keep its maximum width and
        // height.
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val lines = mutableListOf<MutableList<Placeable>>()
        var lineWidth = 0
        for (measurable in measurables) {
            val placeable = measurable.measure(childConstraints)
            val current = lines.lastOrNull()
            // A child joins the current line only if it fits with one gap before it. Example:
            // maxWidth 100, lineWidth 60, gap 8 and width 30 gives 98, so the child joins; width
            // 40 gives 108, so it starts a new line.
            if (current != null && lineWidth + hGap + placeable.width <= constraints.maxWidth) {
                current.add(placeable)
                lineWidth += hGap + placeable.width
            } else {
                // Breaking here stops at the first overflow, so later children are dropped even if
                // they would fit. With maxLines 0 nothing is shown. A child wider than maxWidth
                // still takes a line of its own.
                if (lines.size == maxLines) break
                lines.add(mutableListOf(placeable))
                lineWidth = placeable.width
            }
        }
        val lineHeights = lines.map { line -> line.maxOf { it.height } }
        // A bounded width takes the full maxWidth. An unbounded width takes the widest line,
        // counting its gaps.
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth
        else lines.maxOfOrNull { line -> line.sumOf { it.width } + hGap * (line.size - 1) } ?: 0
        // Gaps are added only between lines. With no lines the gap count is clamped to zero, so
        // the height is 0 before it is coerced into the constraints.
        val height = lineHeights.sum() + vGap * (lines.size - 1).coerceAtLeast(0)
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            var y = 0
            lines.forEachIndexed { i, line ->
                var x = 0
                line.forEach { placeable ->
                    placeable.placeRelative(x, y)
                    x += placeable.width + hGap
                }
                y += lineHeights[i] + vGap
            }
        }
    }
}
