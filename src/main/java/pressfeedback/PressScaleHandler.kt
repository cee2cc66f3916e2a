/*
 * Adds press feedback to a view through a touch listener. On press a foreground overlay is shown,
 * and on release it is hidden again. When scaling is enabled, the view and any extra views are
 * also animated between full size and 90%. A single animator field holds the running animation,
 * and each new press or release cancels it first. A detach listener cancels the animation and
 * removes itself.
 */
package pressfeedback

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.View.OnAttachStateChangeListener
import app.animation.AnimatorBuilder
import app.animation.animate
import app.monitor.addUpdateBlock
import app.monitor.dpToPx
import drawable.ShapeBuilder
import drawable.shape

/**
 * 按下时缩小，释放时恢复。
 *
 * 默认：
 * - 默认开启缩放效果
 * - 默认开启前台遮罩，遮罩带圆角
 * - 默认没有跟随缩放的其他组件
 *
 * 可通过组合参数定制按压效果：
 * 1. 开启/关闭缩放，使用 [scaleEnabled]
 * 2. 开启/关闭遮罩，使用 [foregroundEnabled]
 * 3. 其他组件跟随缩放，使用 [extrasViews]
 * 4. 关闭默认遮罩的圆角，使用 [cornerDisabled]
 * 5. 自定义遮罩背景样式，使用 [foregroundStyle]
 */
@SuppressLint("ClickableViewAccessibility")
internal class PressScaleHandler(
    private val view: View,
    private val scaleEnabled: Boolean = true,
    private val foregroundEnabled: Boolean = true,
    private val extrasViews: List<View> = listOf(),
    private val foregroundStyle: ((ShapeBuilder) -> Unit)? = null,
    private val cornerDisabled: Boolean = false,
) {

    private var animator: Animator? = null

    init {
        if (foregroundEnabled) {
            // A caller-supplied style builds the overlay by itself; otherwise the default is about
            // 10% black with a 200dp corner radius unless corners are disabled.
            view.foreground = foregroundStyle?.let { shape(block = it) } ?: shape {
                // 默认约10%不透明度的黑色
                solidColor(0x1A_000000)
                // 自动圆角
                if (!cornerDisabled) {
                    cornerRadius(200f.dpToPx())
                }
            }
            // The overlay starts hidden; press and release switch its alpha between 0 and 0xFF,
            // while the color itself keeps it translucent.
            view.foreground.alpha = 0
        }

        view.setOnTouchListener { _, event -> onTouch(view, event) }
        view.addOnAttachStateChangeListener(object :
            OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                cancelAnimation()
            }
        })
    }

    private fun onTouch(view: View, event: MotionEvent): Boolean {
        // A disabled view gets no overlay change or scaling; any running animation is stopped and
        // the scale reset.
        if (!this.view.isEnabled) {
            cancelAnimation()
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> pressDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pressUp()
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still runs.
        return false
    }

    private fun cancelAnimation() {
        this.animator?.let {
            // Cancelling and then dropping its listeners keeps a discarded animator from writing
            // scale values after a new one starts.
            it.cancel()
            it.removeAllListeners()
        }
        this.animator = null
        // 确保正常绘制
        setScale(1f)
    }

    private fun pressDown() {

        // 开启遮罩层 0x00 -> 0xFF
        view.foreground?.alpha = 0xFF

        if (!scaleEnabled) return

        cancelAnimation()
        // Press shrinks from 1.0 to 0.9, and each animated value is applied to the view and the
        // extras through setScale.
        ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            addUpdateBlock<Float> { setScale(this) }
            animate { PressedStyleApplier.applyStyle(this) }
            start()
        }.apply {
            animator = this
        }
    }

    private fun pressUp() {
        // 关闭遮罩层 0xFF -> 0x00
        view.foreground?.alpha = 0x00

        if (!scaleEnabled) return

        cancelAnimation()
        // Release grows back from 0.9 to 1.0 using the shorter duration set by
        // ReleasedStyleApplier.
        ValueAnimator.ofFloat(0.9f, 1.0f).apply {
            addUpdateBlock<Float> { setScale(this) }
            animate { ReleasedStyleApplier.applyStyle(this) }
            start()
        }.apply {
            animator = this
        }
    }

    private fun setScale(scale: Float) {
        view.scaleX = scale
        view.scaleY = scale
        extrasViews.forEach { extra ->
            extra.scaleX = scale
            extra.scaleY = scale
        }
    }

    object PressedStyleApplier {
        fun applyStyle(style: AnimatorBuilder) {
            style.useStandardDuration()
            style.useLinearInterpolator()
        }
    }

    object ReleasedStyleApplier {
        fun applyStyle(style: AnimatorBuilder) {
            style.useShortDuration()
            style.useLinearInterpolator()
        }
    }
}
