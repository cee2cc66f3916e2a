/*
 * Lays a child along the reference's top edge, stretching its width between the reference's start
 * and end and keeping a 100:61 aspect ratio.
 */
package app.home.tab

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ReferenceFillConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        with(ref) {
            top.linkTo(reference.top)
            start.linkTo(reference.start)
            end.linkTo(reference.end)
            // fillToConstraints makes the width match the reference, so a 300 px wide reference
            // gives a 183 px tall child.
            width = Dimension.fillToConstraints
            height = Dimension.ratio("100:61")
        }
    }
}
