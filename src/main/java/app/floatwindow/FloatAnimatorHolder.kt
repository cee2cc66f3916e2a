/*
 * Bundles a floating window's view, layout params, window manager and config so that enter and
 * exit animators can be built on demand from config.floatAnimator, passing config.sidePattern
 * along with the three window objects. Nothing is stored beyond the constructor values, and each
 * call delegates anew.
 */
package app.floatwindow

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.data.FloatConfig

class FloatAnimatorHolder(
    val view: View,
    val layoutParams: WindowManager.LayoutParams,
    val windowManager: WindowManager,
    val config: FloatConfig
) {
    /**
     * 创建进入动画，未设置 floatAnimator 时返回 null
     */
    fun createEnterAnimator(): Animator? {
        return config.floatAnimator?.enterAnim(
            view,
            layoutParams,
            windowManager,
            config.sidePattern
        )
    }

    /**
     * 创建退出动画，未设置 floatAnimator 时返回 null
     */
    fun createExitAnimator(): Animator? {
        return config.floatAnimator?.exitAnim(
            view,
            layoutParams,
            windowManager,
            config.sidePattern
        )
    }
}
