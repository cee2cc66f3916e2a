/*
 * Lays out one row with a left box at the start edge, a clickable text in the horizontal centre
 * and a right box at the end edge, each centred vertically. The two side slots are measured first.
 * The text is then limited to the width left after reserving the wider side's width on both sides,
 * so it stays truly centred without overlapping either side.
 */
package chat.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.foundation.layout.BoxScope
import design.widget.clickNoEffect

/**
 * 左右两侧放置内容，中间文本水平居中，文本最大宽度受两侧中较宽者限制
 */
@Composable
fun BalancedTextLayout(
    leftContent: @Composable BoxScope.() -> Unit,
    centerText: String,
    onNicknameClick: () -> Unit,
    rightContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    centerModifier: Modifier = Modifier,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis
) {
    Layout(
        modifier = modifier,
        content = {
            Box(
                modifier = Modifier
                    .layoutId("left"),
                content = leftContent
            )

            Text(
                text = centerText,
                modifier = centerModifier
                    .layoutId("center")
                    .clickNoEffect{onNicknameClick()},
                style = style,
                overflow = overflow,
                maxLines = maxLines,
            )
            Box(
                modifier = Modifier
                    .layoutId("right"),
                content = rightContent
            )
        },
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Each layout id is emitted exactly once in the content above, so these lookups
                // always find a match, and they go by id rather than by position.
                val startMeasurable = measurables.first { it.layoutId == "left" }
                val centerMeasurable = measurables.first { it.layoutId == "center" }
                val endMeasurable = measurables.first { it.layoutId == "right" }

                // 布局的关键：先测量 start 和 end，再将剩余空间分配给文本作为 maxWidth
                val startPlaceable = startMeasurable.measure(constraints.copy(minWidth = 0))
                val endPlaceable = endMeasurable.measure(constraints.copy(minWidth = 0))
                // Example: with maxWidth 300, left 40 and right 60, the text gets 300 - 2*60 =
                // 180. The clamp to 0 keeps the bound valid when the sides take more than half the
                // width.
                val centerPlaceable = centerMeasurable.measure(
                    constraints.copy(
                        minWidth = 0,
                        maxWidth = maxOf(
                            0,
                            constraints.maxWidth - 2 * maxOf(
                                startPlaceable.width,
                                endPlaceable.width
                            )
                        )
                    )
                )

                // 根据元素高度获取布局的高度
                val layoutHeight =
                    maxOf(startPlaceable.height, centerPlaceable.height, endPlaceable.height)

                // The row always claims the full incoming maxWidth, and its height is the tallest
                // slot, so shorter slots get equal space above and below.
                return layout(constraints.maxWidth, layoutHeight) {
                    startPlaceable.placeRelative(0, (layoutHeight - startPlaceable.height) / 2)
                    // Because the text is capped as above, centring it in the full width keeps it
                    // clear of both sides: a 180-wide text starts at 60 and ends at 240, touching
                    // but not crossing a 60-wide right slot.
                    centerPlaceable.placeRelative(
                        (constraints.maxWidth - centerPlaceable.width) / 2,
                        (layoutHeight - centerPlaceable.height) / 2
                    )
                    // placeRelative mirrors x in right-to-left layouts, so the left and right
                    // slots swap edges there.
                    endPlaceable.placeRelative(
                        constraints.maxWidth - endPlaceable.width,
                        (layoutHeight - endPlaceable.height) / 2
                    )
                }
            }
        }
    )
}
