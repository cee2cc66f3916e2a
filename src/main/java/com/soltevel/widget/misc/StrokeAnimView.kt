/*
 * Draws a rounded outline that moves inward as progress goes from 0 to 1, shifting each edge in by
 * up to 6dp. An animator stored in animator is cancelled and stripped of its listeners when the
 * view leaves the window.
 */
package com.soltevel.widget.misc

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.monitor.cancelAndRemoveListeners
import app.monitor.dpToPx
import ui.gradient.R

class StrokeAnimView @JvmOverloads constructor(context:
Context, attributeSet: AttributeSet? = null, def: Int = 0) : View(context, attributeSet, def) {
    val maxInset = 6f.dpToPx()
    val strokeWidth = 2f.dpToPx()
    /**
     * Only onDraw reads this value; setting it does not redraw, so the caller must invalidate
     * afterwards.
     */
    var progress = 0.0f
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = this@StrokeAnimView.strokeWidth
        style = Paint.Style.STROKE
        color =resources.getColor(R.color.stroke_anim_color)
    }


    var animator: Animator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancelAndRemoveListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = maxInset * progress
        // Each edge is offset by the stroke width plus the inset. For example, progress 0.5 gives
        // a 3dp inset, so each edge sits 5dp in from the bounds. Both corner radii equal the
        // height of the drawn rectangle.
        canvas.drawRoundRect(
            strokeWidth + inset,
            strokeWidth + inset,
            width-strokeWidth - inset,
            height-strokeWidth - inset,
            (height.toFloat() - strokeWidth * 2 - 2 * inset),
            (height.toFloat() - strokeWidth * 2 - 2 * inset),
            strokePaint
        )
    }

    /**
     * Replaces the color read from resources; the change shows on the next draw.
     */
    fun setStrokeColor(strokeColor: Int) {
        strokePaint.color = strokeColor
    }
}
