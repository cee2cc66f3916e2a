/*
 * Constraint block for a fixed-height spacer at the parent's start, whose top anchor and height
 * depend on whether the banner list has entries.
 */
package app.home.tab

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.model.ImageUrls

private class ConstrainTopByListEmpty(
    private val banners: List<ImageUrls>,
    private val listReference: ConstrainedLayoutReference,
    private val emptyReference: ConstrainedLayoutReference
) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start)
        // Only emptiness is checked: any banners put the spacer 24dp tall under the list, and none
        // put it 16dp tall under the empty-state reference.
        if (banners.isNotEmpty()) {
            it.top.linkTo(listReference.bottom)
            it.height = Dimension.value(24.dp)
        } else {
            it.top.linkTo(emptyReference.bottom)
            it.height = Dimension.value(16.dp)
        }
    }
}
