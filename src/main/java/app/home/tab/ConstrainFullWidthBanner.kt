/*
 * Constraint block for a banner placed 8dp below a reference and stretched between the parent's
 * edges with 14dp insets on each side.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainFullWidthBanner(private val reference: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(reference.bottom, 8.dp)
        it.start.linkTo(it.parent.start, 14.dp)
        it.end.linkTo(it.parent.end, 14.dp)
        it.width = Dimension.fillToConstraints
        // Height follows width at 70/375, so a 347dp-wide banner is about 64.8dp tall.
        it.height = Dimension.ratio("375:70")
    }
}
