// Stand-in for PhotoView (com.github.chrisbanes.photoview), not served by the registry here: a plain ImageView that reports taps; no zoom.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

fun interface OnPhotoTapListener {
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        setOnClickListener(listener?.let { l -> { v: android.view.View -> l.onPhotoTap(this, 0f, 0f) } })
    }
}
