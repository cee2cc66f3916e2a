/*
 * Wraps one centered, single-line, focusable TextView in a FrameLayout. The companion factory
 * builds the text view and adds it at its natural size, centered vertically. It then stores the
 * view in textChild so callers can reach the label directly.
 */
package com.soltevel.component.tabhost.tabsctrip

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class TextAnimWrapper: FrameLayout {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs,
        defStyleAttr
    )
    /**
     * Only createWrapper sets this. A wrapper built through a constructor leaves it uninitialized,
     * and reading it then throws.
     */
    lateinit var textChild: TextView
    companion object {
        fun createTextView(context: Context, text: CharSequence): TextView {
            return TextView(context).apply {
                this.text = text
                isFocusable = true
                gravity = Gravity.CENTER
                setSingleLine()
            }
        }
        fun createWrapper(context: Context, text: CharSequence): TextAnimWrapper {
            val wrapper = TextAnimWrapper(context)
            val textView = createTextView(context, text).also {
                wrapper.addView(
                    it,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // This centers the label vertically only; horizontally it keeps the
                        // frame's default placement.
                        gravity = Gravity.CENTER_VERTICAL
                    })
            }
            wrapper.textChild = textView
            return wrapper
        }
    }
}
