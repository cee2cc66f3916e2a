package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text on a rounded background of the given colour; the text keeps the paint's colour.
 */
class BadgeSpan(private val color: Int, private val radiusPx: Float) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // the line's height comes from these metrics: a text that is all this span has none otherwise
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val textColor = paint.color
        paint.color = color
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + paint.measureText(text, start, end), bottom.toFloat()), radiusPx, radiusPx, paint)
        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)
    }
}
