/*
 * Empty view that reports every touch event as handled, so touches landing on it stop there.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ConsumeTouchView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    style: Int = 0
) : View(context, set, style) {


    override fun onTouchEvent(event: MotionEvent?): Boolean = true
}
