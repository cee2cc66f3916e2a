/*
 * Constraint block that pins an element to the parent's top and to a reference's end edge, with
 * its width set as a share of the parent's width.
 */
package app.home.tab

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainTopEndPercent(private val reference: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(it.parent.top)
        it.end.linkTo(reference.end)
        it.width = Dimension.percent(0.35733333f)
        // Height is width times 258/403, so a 134dp-wide element is about 85.8dp tall.
        it.height = Dimension.ratio("403:258")
    }

}
