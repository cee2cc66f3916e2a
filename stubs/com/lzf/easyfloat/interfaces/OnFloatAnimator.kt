// Stand-in for EasyFloat's com.lzf.easyfloat.interfaces.OnFloatAnimator (EasyFloat is not served): a float window's enter and exit animators.
package com.lzf.easyfloat.interfaces

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import app.scope.SidePattern

interface OnFloatAnimator {
    fun enterAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator?

    fun exitAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator?
}
