/*
 * Shared interpolator instances: one linear, plus cubic Bezier easing curves. Each curve is built
 * from control points x1, y1, x2, y2 on a path from (0,0) to (1,1).
 */
package app.animation

import android.view.animation.LinearInterpolator
import androidx.core.view.animation.PathInterpolatorCompat

object Interpolators {
    val linearInterpolator=LinearInterpolator()
    val easeStandard=PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
    val easeInStrong=PathInterpolatorCompat.create(0.9f, 0.03f, 0.69f, 0.22f)
    val easeInSoft=PathInterpolatorCompat.create(0.42f, 0f, 1f, 1f)
    //先快后慢
    val easeOutStrong=PathInterpolatorCompat.create(0.17f, 0.84f, 0.44f, 1f)
    val easeOutSoft=PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
}
