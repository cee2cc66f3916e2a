package app.config2

import com.zalberia.xuance.R

/** The `textStyleWeight` attribute that TextStyleHelper reads from inflated text views. */
object TextStyleAttrs {
    @JvmField
    val textStyle: IntArray = R.styleable.TextStyle

    @JvmField
    val textStyleWeight: Int = R.styleable.TextStyle_textStyleWeight
}
