/*
 * Paints a rectangle, rounded when a corner radius is set, filled or outlined with a linear
 * gradient in one of three directions. setGradientColors stores the direction, stops, radius and
 * stroke mode, then builds the shader. updateShader does nothing while the size is zero, so a call
 * made before layout is completed later by onSizeChanged. Nothing is drawn until at least one stop
 * is given.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import ui.gradient.GradientDirection

class LinearGradientView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : View(context, attributeSet, defaultStyle) {

    /**
     * Under Porter-Duff SRC_IN, the gradient is kept only where the canvas already has pixels
     * underneath.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    private var orientation = GradientDirection.Vertical

    // Each stop is (position, color).
    private var colorStops: List<Pair<Float, Int>> = emptyList()
    private var cornerRadius: Float = 0f

    /**
     * Splits each stop pair into the parallel colour and position arrays that LinearGradient
     * expects: stops [(0f, red), (1f, blue)] give colours [red, blue] and positions [0, 1]. Any
     * other GradientDirection value leaves the previous shader in place.
     */
    fun updateShader(width: Float, height: Float) {
        if (width <= 0f || height <= 0f) return
        if (colorStops.isEmpty()) return
        when (orientation) {
            GradientDirection.Horizontal -> paint.shader = LinearGradient(
                0.0f,
                0.0f,
                width,
                0f,
                colorStops.map { it.second }.toIntArray(),
                colorStops.map { it.first }.toFloatArray(),
                Shader.TileMode.CLAMP
            )

            GradientDirection.Vertical -> paint.shader = LinearGradient(
                0.0f,
                0.0f,
                0.0f,
                height,
                colorStops.map { it.second }.toIntArray(),
                colorStops.map { it.first }.toFloatArray(),
                Shader.TileMode.CLAMP
            )

            GradientDirection.TopLeftToRightBottom -> paint.shader = LinearGradient(
                0.0f,
                0.0f,
                width,
                height,
                colorStops.map { it.second }.toIntArray(),
                colorStops.map { it.first }.toFloatArray(),
                Shader.TileMode.CLAMP
            )

            else -> {}
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (colorStops.isEmpty()) return
        // A stroke is centred on its outline, so insetting by half its width keeps it inside the
        // view: a 4px stroke on a 100x50 view draws the rect 2, 2, 98, 48.
        val strokeOffset = if (paint.style == Paint.Style.STROKE) paint.strokeWidth / 2 else 0f
        if (cornerRadius > 0f) {
            canvas.drawRoundRect(
                strokeOffset,
                strokeOffset,
                measuredWidth - strokeOffset,
                measuredHeight - strokeOffset,
                cornerRadius,
                cornerRadius,
                paint
            )
        } else {
            canvas.drawRect(
                strokeOffset,
                strokeOffset,
                measuredWidth - strokeOffset,
                measuredHeight - strokeOffset,
                paint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader(w.toFloat(), h.toFloat())
    }

    fun setGradientColors(
        orientation: GradientDirection,
        colors: List<Pair<Float, Int>>,
        cornerRadius: Float = 0f,
        strokeWidth: Float?
    ) {
        this.orientation = orientation
        this.cornerRadius = cornerRadius
        colorStops = colors
        // A null strokeWidth means a fill; a non-null one switches the paint to an outline of that
        // width.
        if (strokeWidth != null) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
        } else {
            paint.style = Paint.Style.FILL
        }
        updateShader(measuredWidth.toFloat(), measuredHeight.toFloat())
        invalidate()
    }
}
