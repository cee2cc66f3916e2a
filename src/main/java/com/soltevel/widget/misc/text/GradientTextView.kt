/*
 * TextView that paints its text with a linear gradient, whose colour stops and angle come from
 * setGradientColors. The shader is rebuilt on each size change and whenever new colours are set.
 * It is skipped while the view has no size or no stops, so colours set before layout take effect
 * at the first onSizeChanged.
 */
package com.soltevel.widget.misc.text

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 渐变色文字 TextView
 **/

open class GradientTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {
    private var gradientColors: List<Pair<Float, Int>> = listOf()
    private var gradientAngle: Double = 0.0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyGradient(w.toFloat(), h.toFloat())
    }

    fun setGradientColors(
        colors: List<Pair<Float, Int>>,
        gradientAngle: Double = 0.0
    ) {
        this.gradientColors = colors
        this.gradientAngle = gradientAngle
        applyGradient(measuredWidth.toFloat(), measuredHeight.toFloat())
    }

    private fun applyGradient(w: Float, h: Float) {
        if (w <= 0f || h <= 0f || gradientColors.isEmpty()) {
            return
        }

        // 计算渐变方向向量（0度为水平从左到右）
        val angle = Math.toRadians(gradientAngle)
        val dx = cos(angle).toFloat()
        val dy = sin(angle).toFloat()

        // 计算视图中心点
        val cx = w / 2f
        val cy = h / 2f

        // 计算渐变半长度（从中心到边缘的最大距离）
        val halfLength = sqrt((w * w + h * h).toDouble()).toFloat() / 2f

        // 计算渐变线的起点和终点
        val x0 = cx - dx * halfLength
        val y0 = cy - dy * halfLength
        val x1 = cx + dx * halfLength
        val y1 = cy + dy * halfLength

        // 设置渐变色
        paint.shader = LinearGradient(
            x0, y0, x1, y1,
            gradientColors.map { it.second }.toIntArray(),
            gradientColors.map { stop -> stop.first }.toFloatArray(),
            Shader.TileMode.CLAMP
        )

        invalidate()
    }
}
