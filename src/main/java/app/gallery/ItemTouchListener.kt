/*
 * Callbacks for swiping RecyclerView items, from drawing while under or past the threshold to the
 * marked action or the end of dragging; only onItemSelected gets a non-null holder and an Int
 * action.
 */
package app.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface ItemTouchListener {
    /**
     * 当ItemView被标记为delete或archive时回调
     */
    fun onItemSelected(viewHolder: RecyclerView.ViewHolder, action: Int)

    /**
     * 当ItemView在该状态停止拖拽时回调
     */
    fun onItemClear(viewHolder: RecyclerView.ViewHolder?, message: View?)

    /**
     * 滑动中的未超阈值状态下回调
     */
    fun onItemDraw(viewHolder: RecyclerView.ViewHolder?, message: View?, deltaX: Float)

    /**
     * 滑动中的超出阈值状态下回调
     */
    fun onItemDrawOver(viewHolder: RecyclerView.ViewHolder?, message: View?, deltaX: Float)
}
