/*
 * View inflated from a layout that holds a text, optional left and right icons and a Lottie
 * loading view. setLoading swaps the text and icons for a looping loading animation and back
 * again. The loading flag survives detaching, so the animation restarts on reattach. The enabled
 * state is mirrored onto the text view.
 */
package com.soltevel.widget.misc.text

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import ui.gradient.R
import app.monitor.hideView
import app.monitor.showView

/**
 * 文字 + 左/右图标（图标可选）+ 加载状态样式 [LottieAnimationView]
 */
class OperationTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    internal lateinit var loadingView: LottieAnimationView
    internal lateinit var leftIconView: ImageView
    internal lateinit var centerTextView: TextView
    internal lateinit var rightIconView: ImageView

    init {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        // The child views are looked up before the attributes are read, because assigning
        // isEnabled below goes through the setEnabled override, which touches centerTextView.
        LayoutInflater.from(context).inflate(R.layout.widget_misc_operation_text, this, true)
        centerTextView = findViewById(R.id.widget_misc_tv_operation)
        loadingView = findViewById(R.id.widget_misc_iv_operation_loading)
        leftIconView = findViewById(R.id.widget_misc_iv_operation_left_icon)
        rightIconView = findViewById(R.id.widget_misc_iv_operation_right_icon)

        attributeSet?.let {
            with(context.obtainStyledAttributes(it, R.styleable.OperationTextView)) {
                val text = getString(R.styleable.OperationTextView_text)
                centerTextView.text = text
                // Defaults to enabled when the attribute is absent.
                isEnabled = getBoolean(R.styleable.OperationTextView_enabled, true)
                recycle()
            }
        }
    }


    /**
     * Hands the inner TextView to the caller so any of its properties can be changed directly.
     */
    fun setText(block: (TextView) -> Unit) {
        block(centerTextView)
    }

    /**
     * 获取文字内容
     */
    fun getText(): String = centerTextView.text.toString()

    /**
     * 是否显示加载状态
     */
    fun setLoading(value: Boolean) {
        // A repeated call with the same value returns early, so the running animation is not
        // restarted.
        if (loading == value) return
        loading = value

        // 如果之前在播动画，先停掉
        loadingView.cancelAnimation()

        if (value) {
            centerTextView.hideView()
            rightIconView.hideView()
            leftIconView.hideView()
            loadingView.showView()
            loadingView.setAnimation("widget/circle_loading.json")
            loadingView.setRepeatCount(ValueAnimator.INFINITE)
            loadingView.setRepeatMode(LottieDrawable.RESTART)
            loadingView.playAnimation()
        } else {
            centerTextView.showView()
            // Icons reappear only if their enable flag is set, so an icon that is not enabled
            // stays hidden after loading ends.
            if (enableLeftIcon) {
                leftIconView.showView()
            }
            if (enableRightIcon) {
                rightIconView.showView()
            }
            loadingView.hideView()
        }
    }

    /**
     * Declared after the init block, so it is assigned false after initViews has run; setLoading
     * is what changes it afterwards.
     */
    private var loading = false
    internal var enableLeftIcon = false
    internal var enableRightIcon = false

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        centerTextView.isEnabled = enabled
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loading) {
            // Resumes the loop cancelled in onDetachedFromWindow if loading was still on.
            loadingView.playAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingView.cancelAnimation()
    }

}
