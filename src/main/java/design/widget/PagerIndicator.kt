/*
 * Draws pageCount fixed-size dots in a row and recomposes as pagerState.currentPage changes.
 */
package design.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A row of page dots; the dot of the pager's current page (through pageIndexMapping) takes activeColor.
 */
@Composable
fun PagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    pageIndexMapping: (Int) -> Int,
    activeColor: Color,
    inactiveColor: Color,
    indicatorWidth: Dp,
    indicatorHeight: Dp,
    spacing: Dp,
) {
    // The mapping turns the pager's page into a dot index. A result outside 0 until pageCount
    // leaves every dot inactive.
    val current = pageIndexMapping(pagerState.currentPage)
    Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
        repeat(pageCount) {
            // Each dot is a CircleShape background of indicatorWidth by indicatorHeight. Unequal
            // sizes therefore give a pill rather than a circle.
            Box(Modifier.size(indicatorWidth, indicatorHeight).background(if (it == current) activeColor else inactiveColor, CircleShape))
        }
    }
}
