/*
 * Shows a dismissible in-app banner: show() inflates a root view into the style's container, fills
 * it with custom or inflated content and, after layout, slides and fades it in from above the
 * status bar. Once the entry animation starts, a main-thread coroutine waits the builder's
 * exitDelay and then runs the exit animation, which calls onExit and removes the root. A tap (when
 * enabled) fades the card out through dismiss(), and a drag release either springs back or swipes
 * the banner away. Every animator and the timer job register a cancel lambda in cancelActions,
 * which is run and cleared when the root detaches from its window.
 */
package notification

import android.animation.ValueAnimator
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.ViewCompat
import com.soltevel.inapp_notification.InAppNotificationRoot
import app.core.AppContextHolder
import app.monitor.addUpdateBlock
import app.monitor.setDuplicateClickListener
import app.monitor.statusBarHeightPx
import app.monitor.dpToPxInt
import app.monitor.dpToPx
import drawable.shape
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.animation.animate
import pressfeedback.pressStyle

class InAppNotificationView(
    private val builder: InAppNotificationBuilder,
) {
    /**
     * Assigned in show(); any animation or dismiss before show() would fail on this lateinit.
     */
    private lateinit var root: InAppNotificationRoot
    /**
     * Timer coroutine for the automatic exit; dismiss() cancels it so a tapped banner does not
     * also run the timed exit.
     */
    private var job: Job? = null
    private lateinit var containerView: ViewGroup
    /**
     * Cancel callbacks collected as animations and jobs start, replayed once on detach so nothing
     * keeps animating a removed view.
     */
    private val cancelActions: MutableList<() -> Unit> = mutableListOf()

    private fun animateIn(contentView: View) {
        // Final resting Y of the banner, just below the status bar.
        val topTranslation = statusBarHeightPx

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.animate {
            useLongDuration()
            useLinearInterpolator()
        }
        animator.addUpdateBlock<Float> { val v = this
            root.alpha = v
            // Start sits one banner height above the rest position; with a 60 px status bar and
            // 200 px height, start is -140, so v = 0.5 gives -40 and v = 1 gives 60.
            val start = topTranslation - root.measuredHeight
            root.translationY = start + (topTranslation - start) * v
        }
        animator.doOnEnd {
            builder.onShown(contentView)
            // Pins the exact rest position in case the last frame stopped short of v = 1.
            root.translationY = topTranslation.toFloat()
        }
        // The exit delay is counted from the start of the entry animation, not from its end.
        animator.doOnStart {
            // 进场开始后计时，延迟结束后执行退场动画
            job = CoroutineScope(Dispatchers.Main).launch {
                delay(builder.exitDelay)
                val exitAnimator = ValueAnimator.ofFloat(1f, 0f)
                exitAnimator.animate {
                    useMediumDuration()
                    useLinearInterpolator()
                }
                exitAnimator.addUpdateBlock<Float> { val v = this
                    root.alpha = v
                    val start = topTranslation - root.measuredHeight
                    // Mirror of the entry path: v = 1 gives topTranslation and v = 0 gives start,
                    // so the banner moves back up while fading.
                    root.translationY = topTranslation + (start - topTranslation) * (1f - v)
                }
                exitAnimator.doOnEnd {
                    builder.onExit()
                    detachView(root)
                }
                cancelActions.add { exitAnimator.cancel() }
                exitAnimator.start()
            }.also { launched ->
                cancelActions.add { launched.cancel() }
            }
        }

        cancelActions.add { animator.cancel() }
        animator.start()
    }

    private fun dismiss(onDismissed: () -> Unit) {
        job?.cancel()
        // Fades only the card container, while the timed exit and swipe animations fade the whole
        // root.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.animate {
            useMediumDuration()
            useLinearInterpolator()
        }
        animator.addUpdateBlock<Float> { val v = this
            containerView.alpha = v
        }
        animator.doOnEnd {
            // Callback runs before the root is queued for removal.
            onDismissed()
            detachView(root)
        }
        cancelActions.add { animator.cancel() }
        animator.start()
    }

    private fun detachView(view: View) {
        (view.parent as? ViewGroup)?.let {
            // Removal is posted rather than done in the calling animator callback; nothing happens
            // if the view has no ViewGroup parent.
            view.post {
                it.removeView(view)
            }
        }
    }

    fun show(style: HomeTabSections.Style) {
        val parent = style.container
        val inflater = LayoutInflater.from(parent.context)
        // Inflated without attaching so the root is added explicitly at the end of setup.
        root = inflater.inflate(
            NotificationLayout.root, parent, false
        ) as InAppNotificationRoot
        val layoutId = HomeTabState.containerId
        val container: ViewGroup = root.findViewById(layoutId)
        container.background = LayerDrawable(
            arrayOf(
                shape {
                    radius(16f.dpToPx())
                    fillColor(0xFFFFFFFF.toInt())
                },
                shape {
                    radius(16f.dpToPx())
                    stroke {
                        strokeWidth(2.dpToPxInt())
                        strokeColor(0xFFFFFFFF.toInt())
                    }
                }
            ))
        if (builder.dismissOnTap) {
            container.pressStyle(false) {
                it.radius(16f.dpToPx())
                it.fillColor(0x1A000000)
            }
            container.setDuplicateClickListener {
                dismiss {
                    builder.onTap()
                }
            }
        }
        containerView = container

        root.listener = object : InAppNotificationListener {
            override fun onDrag(viewOffset: Int) {}

            override fun onRelease(viewOffset: Int, animateOffset: Int, velocity: Float) {
                // 拖动未过半且速度不大时回弹，否则滑出关闭
                if (viewOffset <= animateOffset / 2 && !(velocity >= 20f)) {
                    val animator = ValueAnimator.ofFloat(1f, 0f)
                    animator.animate {
                        useLongDuration()
                        useLinearInterpolator()
                    }
                    // Offsets are applied as deltas from the previous frame, so over the animation
                    // the container is shifted a total of viewOffset pixels.
                    var lastOffset = -viewOffset
                    animator.addUpdateBlock<Float> { val v = this
                        val offset = (-viewOffset * (v)).toInt()
                        ViewCompat.offsetTopAndBottom(containerView, offset - lastOffset)
                        lastOffset = offset
                    }
                    cancelActions.add { animator.cancel() }
                    animator.start()
                } else {
                    val animator = ValueAnimator.ofFloat(1f, 0f)
                    animator.animate {
                        useMediumDuration()
                        useLinearInterpolator()
                    }
                    animator.addUpdateBlock<Float> { val v = this
                        root.alpha = v
                        val offset = (-viewOffset * (v)).toInt()
                        // Unlike the spring-back path, each frame shifts by the full root.top
                        // minus offset rather than a delta.
                        ViewCompat.offsetTopAndBottom(containerView, root.top - offset)
                    }
                    animator.doOnEnd {
                        builder.onSwipeDismissed()
                        detachView(root)
                    }
                    cancelActions.add { animator.cancel() }
                    animator.start()
                }
            }

            override fun onStartDrag() {}

        }

        // 显示自定义view
        val custom = builder.customView
        if (custom != null) {
            container.addView(custom)
        } else {
            inflater.inflate(
                builder.contentLayoutRes, container, true
            )
        }
        parent.addView(root)
        // The content view is taken as the container's first child, whichever branch added it.
        val contentView = container.getChildAt(0)
        builder.applyContent(contentView, this)

        // Hidden until the posted entry animation sets alpha on its first frame.
        root.alpha = 0f
        // Posting lets layout run first so measuredHeight is known when the start position is
        // computed.
        root.post {
            animateIn(contentView)
        }

        // 如果未关联到窗口，直接取消一切
        if (!ViewCompat.isAttachedToWindow(root)) {
            cancelActions.forEach { it() }
            cancelActions.clear()
            return
        }
        // 在detach时取消一切
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                // The listener removes itself so the cancel replay happens only once.
                root.removeOnAttachStateChangeListener(this)
                cancelActions.forEach { it() }
                cancelActions.clear()
            }
        })
    }
}
