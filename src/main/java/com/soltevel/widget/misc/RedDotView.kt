/*
 * A small red dot with rounded corners that stays hidden until setRedDot(true) is called.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.monitor.dpToPx
import drawable.shape
import ui.gradient.R

class RedDotView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0) : View(context, attributeSet, def) {
    init {
        background = shape {
            cornerRadius(6f.dpToPx())
            solidColor(resources.getColor(R.color.red_dot_color))
        }
        // In the layout editor the dot keeps its default visibility, so previews show it.
        if (!isInEditMode) {
            visibility = View.GONE
        }

    }

    fun setRedDot(redDot: Boolean) {
        if (redDot) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}
