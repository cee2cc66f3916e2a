/*
 * Callback that receives Android MotionEvents, one call per event.
 */
package app.window

import android.view.MotionEvent

interface MotionEventListener {

    fun onTouchEvent(event: MotionEvent)
}
