/*
 * Contract for building enter and exit Animators for a view placed through a WindowManager, given
 * its layout params and a SidePattern.
 */
package app.window

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import app.scope.SidePattern

// Window 动画工厂
interface WindowAnimationFactory {

    fun createEnterAnimator(
            view: View,
            params: WindowManager.LayoutParams,
            wm: WindowManager,
            sidePattern: SidePattern
    ): Animator

    /**
     * Takes the same four inputs as createEnterAnimator.
     */
    fun createExitAnimator(
            view: View,
            params: WindowManager.LayoutParams,
            wm: WindowManager,
            sidePattern: SidePattern
    ): Animator
}
