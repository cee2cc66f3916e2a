/*
 * Smooth scroller that takes the fixed customDuration for every scroll step, whatever the
 * distance.
 */
package app.room.users

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class CustomSpeedSmoothScroller(context: Context,val customDuration: Int) : LinearSmoothScroller(context) {

    override fun calculateTimeForScrolling(dx: Int): Int {
        return customDuration
    }

}
