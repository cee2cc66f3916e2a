/*
 * Open AnimatorListener whose callbacks all do nothing, so subclasses override only the events
 * they need.
 */
package app.monitor

import android.animation.Animator

open class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
