/*
 * Draws a filled, anti-aliased triangle whose outline is rebuilt from the view size in
 * onSizeChanged and only painted in onDraw; setTriangleColor swaps the fill and asks for a redraw.
 */
package com.zalberia.xuance.feature.chat_room.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import res.ChatRoomColors
import kotlin.math.min
import kotlin.math.sqrt

class ChatRoomBubbleTriangleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = resources.getColor(ChatRoomColors.bubbleColor)
    }
    /**
     * Kept across size changes and refilled each time, so onDraw just draws the cached outline.
     */
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    // Equilateral triangle pointing up, centred horizontally and resting on the bottom edge.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The side is the shorter dimension; e.g. w=100, h=60 gives side 60, height about 51.96,
        // left 20, top about 8.04, so the points are (20,60), (50,8.04), (80,60).
        val width = min(w, h).toFloat()
        val height = (sqrt(3.0) / 2 * width).toFloat()
        val left = (w - width) / 2
        val top = h - height
        // Without reset the old outline would remain and be drawn alongside the new one.
        path.reset()
        path.moveTo(left, h.toFloat())
        path.lineTo(left + width / 2, top)
        path.lineTo(left + width, h.toFloat())
        path.close()
    }

    fun setTriangleColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }
}
