/*
 * A blank spacer as tall as the action bar and the status bar together. The same sum is exposed in
 * the companion for code that needs this offset without the view.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.monitor.statusBarHeightPx
import ui.gradient.R

class StatusBarActionbarSpace @JvmOverloads constructor(context:
Context, attributeSet: AttributeSet? = null, def: Int = 0) : View(context, attributeSet, def) {
    init {

        setWillNotDraw(true)
    }

    override fun onMeasure(w: Int, h: Int) {
        // Only the height spec is replaced; width goes through normal View measuring. For example,
        // a 56px action bar and a 24px status bar give exactly 80px.
        super.onMeasure(w, MeasureSpec.makeMeasureSpec(getTopSpaceHeight(context), MeasureSpec.EXACTLY))
    }

    companion object {
        fun getTopSpaceHeight(context: Context) = context.resources.getDimensionPixelSize(R.dimen.actionbar_height) +
                statusBarHeightPx
    }
}
