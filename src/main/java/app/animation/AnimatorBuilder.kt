/*
 * Holds a duration and an optional interpolator for one Animator. Nothing is written to the
 * animator until apply is called.
 */
package app.animation

import android.animation.Animator
import android.animation.TimeInterpolator

class AnimatorBuilder(private val animator: Animator) {
    /**
     * 时间
     * 我们这儿有 120ms 200ms  80ms 160ms
     * */
    private var duration:Long=120L

    /**
     * 插值器
     * easeInStrong easeInSoft等
     */
    private  var interpolator:TimeInterpolator?=null

    /**
     * Duration is always written and defaults to 120 ms. A null interpolator leaves the animator's
     * current one in place.
     */
    fun apply(){
        animator.duration=duration
        this.interpolator?.let { animator.interpolator=it }
    }

    fun useStandardDuration(){
        this.duration= 120L
    }

    fun useLongDuration(){
        this.duration= 200L
    }
    fun useShortDuration(){
        this.duration= 80L
    }
    fun useMediumDuration(){
        this.duration= 160L
    }

    fun useLinearInterpolator(){
        this.interpolator=Interpolators.linearInterpolator
    }
}
