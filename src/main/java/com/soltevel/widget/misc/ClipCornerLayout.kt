/*
 * FrameLayout that clips its children's drawing to a rectangle with a separate radius for each
 * corner. The clip path is rebuilt from the four stored radii whenever the size changes. Setting
 * radii rebuilds it at once only if the view has already been measured; otherwise the stored radii
 * wait for the first size change. Until radii are set, every corner is 0, which gives a plain
 * rectangular clip.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class ClipCornerLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : FrameLayout(context, attributeSet, defaultStyle) {

    private var cornerTopLeft = 0f
    private var cornerTopRight = 0f
    private var cornerBottomLeft = 0f
    private var cornerBottomRight = 0f

    private val clipPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring around the clip keeps it from affecting anything drawn after the
        // children.
        val sc = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(sc)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // Path.addRoundRect reads x and y radius pairs clockwise from the top left, so
        // bottom-right comes before bottom-left; each corner repeats one value for both axes,
        // giving circular corners.
        val radii = floatArrayOf(
            cornerTopLeft, cornerTopLeft,
            cornerTopRight, cornerTopRight,
            cornerBottomRight, cornerBottomRight,
            cornerBottomLeft, cornerBottomLeft
        )
        clipPath.addRoundRect(RectF().also {
            it.set(0f, 0f, this.measuredWidth.toFloat(), this.measuredHeight.toFloat())
        }, radii, Path.Direction.CW)
    }

    fun setCornerRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        cornerTopLeft = topLeft
        cornerTopRight = topRight
        cornerBottomLeft = bottomLeft
        cornerBottomRight = bottomRight
        if (this.measuredWidth != 0) {
            clipPath.reset()
            val radii = floatArrayOf(
                cornerTopLeft, cornerTopLeft,
                cornerTopRight, cornerTopRight,
                cornerBottomRight, cornerBottomRight,
                cornerBottomLeft, cornerBottomLeft
            )
            clipPath.addRoundRect(RectF().also {
                it.set(0f, 0f, this.measuredWidth.toFloat(), this.measuredHeight.toFloat())
            }, radii, Path.Direction.CW)
            invalidate()
        }
        setWillNotDraw(false)
    }

    /**
     * setCornerRadius(8f) puts 8 into all eight slots of the radii array.
     */
    fun setCornerRadius(radius: Float) {
        setCornerRadius(
            topLeft = radius,
            topRight = radius,
            bottomLeft = radius,
            bottomRight = radius
        )
    }
}
