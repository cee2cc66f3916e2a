/*
 * A linear layout manager whose scrolling stays off until scrollEnabled is set to true.
 */
package com.soltevel.widget.misc

import androidx.recyclerview.widget.LinearLayoutManager

class UnScrollableLinearLayoutManager constructor() : LinearLayoutManager(null) {
    // Scrolling is only allowed while this is true.
    var scrollEnabled = false

    override fun canScrollHorizontally(): Boolean {
        // When enabled, the answer comes from LinearLayoutManager, so only the axis of its
        // orientation scrolls.
        return when (scrollEnabled) {
            false -> false
            else -> super.canScrollHorizontally()
        }
    }

    override fun canScrollVertically(): Boolean {
        return when (scrollEnabled) {
            false -> false
            else -> super.canScrollVertically()
        }
    }
}
