/*
 * Refresh header that shows one Lottie loading animation, driven only by the layout's state
 * callbacks, while drag, move and release events are ignored. A pull from idle plays frames 40–57
 * once, and refreshing loops frames 12–39. Finishing plays from the current frame up to 57 once
 * and tells the layout how long to wait for that.
 */
package com.soltevel.widget.misc.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import ui.gradient.R

class SwipeRefreshView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr), RefreshHeader {

    private val loadingView: LottieAnimationView

    init {
        inflate(context, R.layout.widget_misc_swipe_refresh_view, this)
        loadingView = findViewById(R.id.widget_misc_swipe_refresh_view)
        loadingView.setAnimation("widget/circle_loading.json")
        // Each callback below sets its own repeat count before playing, so these values only last
        // until the first callback.
        loadingView.repeatCount = LottieDrawable.INFINITE
        loadingView.repeatMode = LottieDrawable.RESTART
    }

    override fun getView(): View = this

    // 刷新时，头部在刷新中的样式，translate是正常的刷新样式
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    /**
     * 刷新开始
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        // Loops the middle section while refreshing; the repeat count is set again because
        // onFinish and onStateChanged leave it at 0.
        loadingView.setMinAndMaxFrame(12, 39)
        loadingView.repeatCount = LottieDrawable.INFINITE
        loadingView.playAnimation()
    }

    /**
     * 刷新结束
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Starting from the frame currently shown carries the loop straight into the closing
        // section instead of jumping back.
        val minFrame = loadingView.frame
        val maxFrame = 57
        loadingView.setMinAndMaxFrame(minFrame, maxFrame)
        loadingView.repeatCount = 0
        loadingView.playAnimation()
        // The layout waits this many milliseconds before closing the header: 40 ms per remaining
        // frame plus 500 ms, so from frame 30 it returns 27 × 40 + 500 = 1580.
        return (maxFrame - minFrame) * 40 + 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Only the first step out of idle into a pull plays this one-shot section; later pull
        // state changes leave the animation as it is.
        if (newState == RefreshState.PullDownToRefresh && oldState == RefreshState.None) {
            val minFrame = 40
            val maxFrame = 57
            loadingView.setMinAndMaxFrame(minFrame, maxFrame)
            loadingView.repeatCount = 0
            loadingView.playAnimation()
        }
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    // The header opens only through the layout's own gestures and refresh calls.
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false
}
