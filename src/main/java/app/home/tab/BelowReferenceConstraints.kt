/*
 * Constraint block that centers a ConstraintLayout child horizontally on one reference and ties it
 * vertically to another reference's bottom edge.
 */
package app.home.tab

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowReferenceConstraints(
    private val alignReference: ConstrainedLayoutReference,
    private val belowReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        with(ref) {
            start.linkTo(alignReference.start)
            end.linkTo(alignReference.end)
            // Top and bottom both link to belowReference's bottom, so with the default bias the
            // child is centered on that edge rather than placed fully below it.
            top.linkTo(belowReference.bottom)
            bottom.linkTo(belowReference.bottom)
        }
    }
}
