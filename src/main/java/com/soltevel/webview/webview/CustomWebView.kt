/*
 * Lets a WebView inside a ViewPager keep horizontal drags for itself until its content reaches a
 * horizontal edge. A touch-down asks the nearest ViewPager ancestor not to intercept. A horizontal
 * over-scroll clamp then lifts that request, so the pager can take over the swipe.
 */
package com.soltevel.webview.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.viewpager.widget.ViewPager

open class CustomWebView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0) : WebView(context, attributeSet, defAttr) {

    // Walks up the view hierarchy until a ViewPager parent is found.
    private fun firstHorizontalScrollParent(view: View?): ViewGroup? {
        if (view == null) return null
        // The search stops at the top of the hierarchy, where the parent is no longer a ViewGroup,
        // so it returns null when no ViewPager encloses this view.
        if (view.parent !is ViewGroup) return null
        return if (view.parent is ViewPager) view.parent as ViewGroup else firstHorizontalScrollParent(view.parent as View)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        if (clampedX) firstHorizontalScrollParent(this)?.also {
            it.requestDisallowInterceptTouchEvent(false)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) firstHorizontalScrollParent(this)?.also {
            it.requestDisallowInterceptTouchEvent(true)
        }
        // Always reports the event as consumed, whatever the superclass returned.
        return true
    }
}
