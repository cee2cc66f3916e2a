/*
 * Draws a pill-shaped button whose background is a three-color linear gradient that rotates
 * without stopping, with a gradient-text label on top. An infinite ValueAnimator drives angle,
 * updateGradient turns angle and the current size into a shader on paint, and dispatchDraw fills
 * the pill with that paint before drawing the children. The animator starts on a size change or on
 * attach, and is cancelled on detach.
 */
package com.zalberia.xuance.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.soltevel.widget.misc.text.GradientTextView
import gradientbuttonres.GradientIdRes
import gradientbuttonres.GradientLayoutRes
import kotlin.math.cos
import kotlin.math.sin

class CustomGradientButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {

    private val textView: GradientTextView
    private val paint: Paint
    /**
     * Current rotation in degrees, from 0 to 360, written only by the animator's update listener.
     */
    private var angle = 0f
    private var animator: Animator? = null

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        inflate(context, GradientLayoutRes.view_custom_gradient, this)
        textView = findViewById(GradientIdRes.view_custom_gradient_txt)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // The outline provider and clipToOutline together clip the children to the same pill shape
        // that dispatchDraw fills.
        outlineProvider = RoundOutlineProvider()
        clipToOutline = true
    }

    private fun startAnimation() {
        // Cancelling first keeps a single animator running when onSizeChanged calls this again.
        if (animator != null) {
            animator?.cancel()
        }
        val anim = ValueAnimator.ofFloat(0f, 360f)
        anim.addUpdateListener { animation: ValueAnimator ->
            angle = (animation.animatedValue as Float)
            updateGradient()
            invalidate()
        }
        anim.duration = 5000
        anim.repeatCount = ValueAnimator.INFINITE
        anim.interpolator = LinearInterpolator()
        anim.start()
        animator = anim
    }

    private fun updateGradient() {
        // The 90-degree offset makes angle 0 give a vertical gradient, since cos is 0 and sin is
        // 1. For a 200x100 view the diagonal is about 223.6, so the line runs from (100, -123.6)
        // to (100, 223.6).
        val radians = Math.toRadians(((angle + 90) % 360).toDouble()).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        // Each end lies a full diagonal from the center, while no corner is farther than half of
        // one, so only positions from about 0.25 to 0.75 of the color range ever show.
        val diagonal = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
        val dx = diagonal * cos(radians)
        val dy = diagonal * sin(radians)
        val startX = cx - dx
        val startY = cy - dy
        val endX = cx + dx
        val endY = cy + dy
        // Colors and stops: 0% #232323, 47% #6D54D0, 100% #8999FB
        val colors = intArrayOf(Color.parseColor("#232323"), Color.parseColor("#6d54d0"), Color.parseColor("#8999fb"))
        val positions = floatArrayOf(0.00f, 0.47f, 1.00f)
        val gradient = LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP)
        paint.setShader(gradient)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // A radius of half the height gives semicircular ends.
        val radius = height / 2f
        // Drawn before super.dispatchDraw so the gradient sits behind the child views.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts only when the view already has a size and no animator. Otherwise onSizeChanged
        // starts it once layout gives the view a size.
        if (animator == null && width > 0 && height > 0) {
            updateGradient()
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endless animator from invalidating after detach. The next attach or
        // onSizeChanged starts a new one.
        if (animator != null) {
            animator?.cancel()
            animator = null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
        startAnimation()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> animate().scaleX(0.97f)
                .scaleY(0.97f).setDuration(20).start()

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animate().scaleX(1f)
                .scaleY(1f).setDuration(20).start()
        }
        // Returning the superclass result leaves click handling unchanged, so the scale animation
        // is only visual feedback.
        return super.onTouchEvent(event)
    }

    class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = view.height / 2f
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
