/*
 * Animator helpers that cancel without notifying listeners, or give each frame's animated value
 * cast to T.
 */
package app.monitor

import android.animation.Animator
import android.animation.ValueAnimator

fun Animator.cancelAndRemoveListeners() {
    removeAllListeners()
    cancel()
}

fun <T> ValueAnimator.addUpdateBlock(block: T.() -> Unit): Unit {
    addUpdateListener {
        block(it.animatedValue as T)
    }
}
