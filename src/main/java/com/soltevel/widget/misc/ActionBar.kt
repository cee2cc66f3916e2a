/*
 * Custom action bar that inflates a left button, a title and a right button into itself. Its
 * height is forced to the actionbar_height dimension, whatever height the parent offers. Callers
 * change the children through the exposed fields or through the inline configure helpers, which
 * run a block with the chosen view as receiver.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ui.gradient.R

class ActionBar @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, set, defStyle) {

    val leftButton: ImageView
    val titleView: TextView
    val rightButton: ImageView

    init {
        // The inflated children attach to this layout, so the findViewById lookups below must come
        // after this call.
        inflate(context, R.layout.widget_actionbar, this)
        leftButton = findViewById(R.id.widget_actionbar_left)
        titleView = findViewById(R.id.widget_actionbar_title)
        rightButton = findViewById(R.id.widget_actionbar_right)
    }

    inline fun configureLeftButton(block: ImageView.() -> Unit) = block(leftButton)

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    inline fun configureTitleView(block: TextView.() -> Unit) = block(titleView)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(context.resources.getDimensionPixelSize(R.dimen.actionbar_height), MeasureSpec.EXACTLY)
        )
    }
}
