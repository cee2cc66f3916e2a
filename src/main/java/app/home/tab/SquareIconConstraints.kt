/*
 * Pins a square child 11 dp from the parent's end and 6 dp from its top, with width about 26.7% of
 * the parent and equal height.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object SquareIconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) = with(ref) {
        end.linkTo(parent.end, margin = 11.dp)
        top.linkTo(parent.top, margin = 6.dp)
        width = Dimension.percent(0.26666668f)
        height = Dimension.ratio("1:1")
    }
}
