/*
 * FrameLayout that pins every child to the bottom, whatever gravity its layout params declared.
 */
package com.soltevel.popwindow

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.children

class BottomFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        children.forEach {
            (it.layoutParams as LayoutParams).gravity = (Gravity.BOTTOM)
        }
        // Gravity is set before the parent's layout pass so that pass positions the children with
        // it.
        super.onLayout(changed, left, top, right, bottom)
    }
}
