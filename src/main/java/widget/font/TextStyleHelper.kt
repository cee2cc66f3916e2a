/*
 * Reads an integer weight from a view's styled attributes, maps it through styleByCode and sets
 * that weight on the view's TextPaint; applyFromAttributes and applyToView both end in
 * applyToPaint.
 */
package widget.font

import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.MainThread
import app.config2.TextStyleAttrs

@MainThread
object TextStyleHelper {
    // Maps the integer value of the style attribute to a font weight.
    val styleByCode = mapOf(
        0 to FontWeight2.Normal,
        1 to FontWeight2.Medium,
        2 to FontWeight2.Bold
    )
    fun applyToPaint(textPaint: TextPaint, style: FontWeight2) {
        when (style) {
            FontWeight2.Bold -> {
                textPaint.typeface = Typeface.DEFAULT_BOLD
            }
            FontWeight2.Medium -> {
                // Medium keeps the current typeface and draws it with synthetic bolding instead.
                textPaint.isFakeBoldText = true
            }
            FontWeight2.Normal -> {
            }
        }
    }

    fun applyFromAttributes(
        textView: TextView,
        attrs: AttributeSet
    ) {
        val ta = textView.context.obtainStyledAttributes(attrs, TextStyleAttrs.textStyle)
        // A missing attribute reads as 0 and gives Normal; a code outside 0 to 2 gives null, so
        // the paint is left unchanged.
        val style =
            styleByCode[ta.getInt(TextStyleAttrs.textStyleWeight, 0)]
        if (style != null) applyToPaint(textView.paint, style)
        ta.recycle()
    }

    fun applyToView(textView: TextView, style: FontWeight2) {
        applyToPaint(textView.paint, style)
    }
}
