package drawable

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

/** Builds a [GradientDrawable] in place: `shape { bgColor(c); cornerRadius(r); padding { left(p) } }`. */
fun shape(block: ShapeBuilder.() -> Unit): GradientDrawable = ShapeBuilder().apply(block)

class ShapeBuilder : GradientDrawable() {
    private val insets = Rect()

    fun bgColor(color: Int) = setColor(color)

    fun cornerRadius(radius: Float) = setCornerRadius(radius)

    fun padding(block: Padding.() -> Unit) {
        Padding().block()
        setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }

    inner class Padding {
        fun left(px: Int) { insets.left = px }
        fun top(px: Int) { insets.top = px }
        fun right(px: Int) { insets.right = px }
        fun bottom(px: Int) { insets.bottom = px }
    }
}
