/*
 * Places a child 11 dp below the reference and 14 dp in from the parent's start edge, sizing it by
 * a width percentage and an aspect ratio.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BottomStartConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        with(ref) {
            top.linkTo(reference.bottom, margin = 11.dp)
            start.linkTo(parent.start, margin = 14.dp)
            // Width is about 71.7% of the parent, and the 269:80 ratio makes a 269 px wide child
            // 80 px tall.
            width = Dimension.percent(0.7173333f)
            height = Dimension.ratio("269:80")
        }
    }
}
