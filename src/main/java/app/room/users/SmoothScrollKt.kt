/*
 * Extension functions that scroll a RecyclerView to a position with a CustomSpeedSmoothScroller
 * built from a given speed. smoothScrollTo only delegates to startSmoothScroll, and nothing
 * scrolls when the layout manager is null.
 */
package app.room.users

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * 实际的平滑滚动实现
 */
fun RecyclerView.startSmoothScroll(
    context: Context,
    targetPosition: Int,
    speed: Int
) {
    // 创建自定义平滑滚动器
    val scroller = CustomSpeedSmoothScroller(context, speed).run {
        // The target must be set on the scroller before it is handed to the layout manager.
        this.targetPosition = targetPosition
        this
    }

    // 开始滚动
    layoutManager?.startSmoothScroll(scroller)
}

/**
 * 以指定速度平滑滚动到 position
 */
fun RecyclerView.smoothScrollTo(
    context: Context,
    position: Int,
    scrollSpeed: Int
) {
    startSmoothScroll(context, position, scrollSpeed)
}
