/*
 * Hosts notification content that can only be dragged upward, and reports the drag to an optional
 * listener. Every touch event is passed to a ViewDragHelper. Its callback fixes the horizontal
 * position at 0 and keeps the top at 0 or above. The listener receives the upward distance as a
 * positive number, and on release it also gets the height and the vertical velocity.
 */
package com.soltevel.inapp_notification

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.min
import notification.InAppNotificationListener

class InAppNotificationRoot : LinearLayout {

    internal var listener: InAppNotificationListener? = null

    private val dragHelper = ViewDragHelper.create(this, 1F, object : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            listener?.onStartDrag()
            return true
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return 0
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Example: top -30 gives target -30 and onDrag(30); top 15 gives 0, so downward drags
            // are blocked.
            val target = min(0, top)
            listener?.onDrag(-target)
            return target
        }

        // A nonzero range lets the helper treat vertical movement as a drag. Here it equals the
        // child's height.
        override fun getViewVerticalDragRange(child: View): Int {
            return child.measuredHeight
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            listener?.onRelease(-releasedChild.top, releasedChild.measuredHeight, yvel)
        }
    })

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    override fun computeScroll() {
        // continueSettling returns true while a settle is in progress; invalidate requests another
        // frame to keep it moving.
        if (dragHelper.continueSettling(true))
            invalidate()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)

        // Consuming every event keeps the whole gesture flowing to the drag helper.
        return true
    }
}
