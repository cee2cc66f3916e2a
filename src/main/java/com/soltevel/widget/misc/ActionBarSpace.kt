/*
 * Invisible spacer whose height is always the actionbar_height dimension, the same height
 * ActionBar forces, so it reserves that room in a layout; its width follows the parent's spec.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.util.AttributeSet
import android.view.View

import ui.gradient.R

class ActionBarSpace @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    style: Int = 0
) : View(context, set, style) {

    init {
        setWillNotDraw(true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                context.resources.getDimensionPixelSize(R.dimen.actionbar_height),
                MeasureSpec.EXACTLY
            )
        )
    }
}
