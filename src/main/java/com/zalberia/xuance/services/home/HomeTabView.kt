/*
 * A home-screen tab built from an inflated layout that holds an icon, a label and a red-dot badge.
 * Callers style the icon and label through lambdas run directly on those child views, and toggle
 * the badge with setRedDot.
 */
package com.zalberia.xuance.services.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltevel.widget.misc.RedDotView
import hometabres.IdRes
import hometabres.LayoutRes2

class HomeTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: TextView
    private val redDot: RedDotView

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why the findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(LayoutRes2.home_tab, this, true)
        iconView = findViewById(IdRes.home_tab_icon)
        textView = findViewById(IdRes.home_tab_txt)
        redDot = findViewById(IdRes.home_tab_reddot)
    }

    fun withIcon(block: ImageView.() -> Unit) {
        iconView.block()
    }

    fun withText(block: TextView.() -> Unit) {
        textView.block()
    }

    fun setRedDot(show: Boolean) {
        redDot.setRedDot(show)
    }
}
