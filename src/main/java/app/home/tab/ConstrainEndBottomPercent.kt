/*
 * Constraint block that pins an element to the parent's end edge and places it relative to a
 * reference's bottom, sized as a share of the parent's width.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainEndBottomPercent(private val reference: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.end.linkTo(it.parent.end)
        // The negative margin lets this bottom edge sit 18dp past the reference's bottom.
        it.bottom.linkTo(reference.bottom, (-18).dp)
        it.width = Dimension.percent(0.23733333f)
        it.height = Dimension.ratio("267:285")
    }
}
