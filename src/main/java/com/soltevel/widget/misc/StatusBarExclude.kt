/*
 * A spacer that draws nothing and fills the height it is offered, minus the status bar.
 */
package com.soltevel.widget.misc

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.monitor.getStatusBarHeight

class StatusBarExclude : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def)

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        // Draws nothing; this view only takes up space.
    }

    override fun onMeasure(w: Int, h: Int) {
        // Takes the size from h whatever its mode. For example, 1920px offered with a 72px status
        // bar gives an exact height of 1848px, and the width follows the default rules.
        val availableHeight = MeasureSpec.getSize(h)
        val remainingHeight = availableHeight - getStatusBarHeight()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, w),
                getDefaultSize(suggestedMinimumHeight, MeasureSpec.makeMeasureSpec(remainingHeight, MeasureSpec.EXACTLY)))
    }
}
