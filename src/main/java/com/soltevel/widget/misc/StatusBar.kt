/*
 * A blank spacer whose height is always the status bar height, whatever the parent offers, while
 * its width follows the default rules.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.monitor.getStatusBarHeight

class StatusBar : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def)

    init {
        // onDraw is skipped; the view only reserves space.
        setWillNotDraw(true)
    }

    override fun onMeasure(w: Int, h: Int) {
        // The parent's height spec h is ignored and replaced by an exact status bar height, which
        // getDefaultSize returns unchanged.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, w),
                getDefaultSize(suggestedMinimumHeight, MeasureSpec.makeMeasureSpec(getStatusBarHeight(), MeasureSpec.EXACTLY)))
    }
}
