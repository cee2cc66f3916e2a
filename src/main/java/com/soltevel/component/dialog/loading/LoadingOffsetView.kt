/*
 * Spacer view whose height comes from LoadingDialogRegistry.config instead of layout attributes;
 * only the size of the height spec is passed on, and its mode is ignored.
 */
package com.soltevel.component.dialog.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import widget.dialog.LoadingDialogRegistry

class LoadingOffsetView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    // Zero width; the height is an offset computed from the available height.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val offsetHeight = LoadingDialogRegistry.config.getDialogHeight(MeasureSpec.getSize(heightMeasureSpec))
        // A fractional result is truncated here, e.g. 120.7 measures as 120.
        setMeasuredDimension(0, offsetHeight.toInt())
    }

}
