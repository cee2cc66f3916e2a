/*
 * A pager container that forwards window insets to its pages. Every added child requests a fresh
 * inset pass. When the container's own dispatch leaves the insets unconsumed, the same insets are
 * dispatched to each child in index order.
 */
package com.soltevel.component.tabhost.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.ViewCompat

/**
 * 允许处理WindowInset的ViewPager
 */
class WindowInsetsViewPager(context: Context?, attrs: AttributeSet?) :
    FakePagerContainer(context, attrs) {
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        ViewCompat.requestApplyInsets(child)
    }
    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        val needApply = super.dispatchApplyWindowInsets(insets)
        if (insets == null) {
            return needApply
        }
        var result = needApply
        if (!insets.isConsumed) {
            val count = childCount
            // The returned value is whatever the last child gives back. With no children, it stays
            // the container's own result.
            for (i in 0 until count) {
                result = getChildAt(i)?.dispatchApplyWindowInsets(insets)
            }
        }
        return result
    }
}
