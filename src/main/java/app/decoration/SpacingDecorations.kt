package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space above each item: [top] above the first, [spacing] above the others; [left] on the left of all. */
class PredicateSpacingDecoration(private val left: Int, private val top: Int, private val spacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        outRect.set(left, if (first) top else spacing, 0, 0)
    }
}

/** The same space above every item. */
class TopSpacingDecoration(private val px: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, px, 0, 0)
    }
}
