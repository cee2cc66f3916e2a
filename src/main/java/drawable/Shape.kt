package drawable

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

/** Builds a [GradientDrawable] in place: `shape { bgColor(c); cornerRadius(r); padding { left(p) } }`. */
fun shape(block: ShapeBuilder.() -> Unit): GradientDrawable = ShapeBuilder().apply(block)

class ShapeBuilder : GradientDrawable() {
    companion object {
        fun shape(block: ShapeBuilder.() -> Unit): GradientDrawable = drawable.shape(block)
        fun create(block: ShapeBuilder.() -> Unit): GradientDrawable = drawable.shape(block)
    }

    private val insets = Rect()
    private var strokeWidthPx = 0
    private var strokeColorValue = 0

    /** Fill colour, also settable as a property: `solidColor = c`. */
    var solidColor: Int = 0
        set(value) {
            field = value
            setColor(value)
        }

    fun bgColor(color: Int) = setColor(color)

    fun solidColor(color: Int) { solidColor = color }

    fun fillColor(color: Int) { solidColor = color }

    /** The overlay colour of a press style: the fill of the foreground shape. */
    fun pressedColor(color: Int) { solidColor = color }

    fun cornerRadius(radius: Float) = setCornerRadius(radius)

    fun radius(radius: Float) = setCornerRadius(radius)

    fun size(width: Int, height: Int) = setSize(width, height)

    fun stroke(block: Stroke.() -> Unit) {
        Stroke().block()
        setStroke(strokeWidthPx, strokeColorValue)
    }

    /** Gradient settings (`setColors`, `orientation`) go straight to this drawable. */
    fun gradient(block: GradientDrawable.() -> Unit) = block()

    fun padding(block: Padding.() -> Unit) {
        Padding().block()
        setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }

    inner class Stroke {
        fun strokeWidth(px: Int) { strokeWidthPx = px }
        fun strokeColor(color: Int) { strokeColorValue = color }
    }

    inner class Padding {
        fun left(px: Int) { insets.left = px }
        fun top(px: Int) { insets.top = px }
        fun right(px: Int) { insets.right = px }
        fun bottom(px: Int) { insets.bottom = px }
    }
}
