/*
 * This view always measures to zero width, and its height comes from the app config, which
 * computes it from the incoming height constraint.
 */
package com.soltevel.dialog.dsl.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.config.ConfigHolder

/**
 * 调整loading中间偏移
 */
internal class LoadingOffsetView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : View(context, attributeSet, def) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the size part of the spec is read and the measure mode is ignored.
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // The config returns a fractional value that is truncated here, so 120.7 becomes 120
        // pixels.
        val adjustedHeight = ConfigHolder.config
            .getPlaceholderHeight(height)
            .toInt()

        setMeasuredDimension(0, adjustedHeight)
    }
}
