/*
 * Shows one page state inside a constraint layout: either a Lottie loading animation, or a status
 * made of an optional image, description and refresh button. showLoading and setStatus switch
 * between the two by changing visibility, and setStatus stops the animation first. The refresh
 * button's press style comes from one block kept in the companion and shared by every instance.
 */
package com.soltevel.widget.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.monitor.setDuplicateClickListener
import com.airbnb.lottie.LottieAnimationView
import com.soltevel.widget.misc.text.GradientTextView
import ui.gradient.R

class PageStateView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0) : ConstraintLayout(context, attributeSet, def) {
    val statusImage: ImageView
    val statusDesc: TextView
    val refreshContainer: View
    val refreshText: GradientTextView
    private val loadingView: LottieAnimationView

    init {
        // Attaches the inflated layout to this view, so the findViewById lookups below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.page_state_view, this, true)
        statusImage = findViewById(R.id.status_empty_image)
        statusDesc = findViewById(R.id.status_empty_desc)
        refreshContainer = findViewById(R.id.status_empty_refresh_container)
        refreshText = findViewById(R.id.status_empty_refresh)
        loadingView = findViewById(R.id.status_empty_loading)
        // Reads the lateinit companion block once per view, at construction.
        pressStyleBlock(refreshContainer)

    }


    /**
     * Hides the image, text and refresh button and shows the animation view. It then hands that
     * view to block, where the caller sets and starts the animation.
     */
    fun showLoading(block: LottieAnimationView.() -> Unit) {
        statusImage.visibility = View.GONE
        statusDesc.visibility = View.GONE
        refreshContainer.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        block(loadingView)
    }

    /**
     * Gives the caller the refresh label for styling, whatever text it currently shows.
     */
    fun configureRefreshText(block: (GradientTextView) -> Unit) {
        block(refreshText)
    }

    /**
     * Each argument is handled on its own: null hides its view, and a value shows and fills it.
     * For example, setStatus(null, "No data", null, null) shows only the text. The click listener
     * is replaced on every call, and a null refreshClick makes a tap do nothing.
     */
    fun setStatus(@DrawableRes imageRes: Int?, desc: String?, refreshText: String?, refreshClick: (() -> Unit)?) {
        loadingView.cancelAnimation()
        loadingView.visibility = View.GONE
        imageRes?.apply {
            statusImage.visibility = View.VISIBLE
            statusImage.setImageResource(this)
        } ?: statusImage.setVisibility(View.GONE)
        desc?.also {
            statusDesc.visibility = View.VISIBLE
            statusDesc.text = it
        } ?: statusDesc.setVisibility(View.GONE)
        refreshText?.let {
            refreshContainer.visibility = View.VISIBLE
            // The parameter has the same name as the field, so this. is needed to reach the label.
            this.refreshText.text = it
        } ?: refreshContainer.setVisibility(View.GONE)

        refreshContainer.setDuplicateClickListener { refreshClick?.invoke() }
    }


    companion object {
        // Must be set before any PageStateView is created; applied to the refresh button.
        private lateinit var pressStyleBlock: (View) -> Unit
        /**
         * Any later call affects only views created after it.
         */
        fun setPressStyleBlock(block: (View) -> Unit) {
            pressStyleBlock = block
        }
    }
}
