/*
 * Fills the whole view with a vertical four-colour gradient whose middle stops sit at fixed
 * distances from the top, 104dp and 421dp, rather than at fixed fractions. The shader is rebuilt
 * on each size change, and onDraw only paints one rectangle with it.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import app.monitor.DimenUtil

import ui.gradient.R

class HuntsHomeBgView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    style: Int = 0
) :
    View(context, set, style) {

    private val fillPaint: Paint = Paint().also {
        it.style = Paint.Style.FILL
    }
    /**
     * The bottom colour appears twice, so everything from the 421dp stop down to the bottom edge
     * is that one flat colour.
     */
    private val gradientColors = intArrayOf(
        ResourcesCompat.getColor(resources, R.color.hunts_home_bg_top, null),
        ResourcesCompat.getColor(resources, R.color.hunts_home_bg_middle, null),
        ResourcesCompat.getColor(resources, R.color.hunts_home_bg_bottom, null),
        ResourcesCompat.getColor(resources, R.color.hunts_home_bg_bottom, null)
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val height = h.toFloat()
        // Each stop is its pixel offset divided by the height: if 104dp is 312px on a 1248px-tall
        // view, that stop is 0.25.
        fillPaint.shader = LinearGradient(
            0f, 0f,
            0f, height,
            gradientColors,
            floatArrayOf(0f, DimenUtil.dpToPxF(104f) / height, DimenUtil.dpToPxF(421f) / height, 1f),
            Shader.TileMode.CLAMP
        )
    }
}
