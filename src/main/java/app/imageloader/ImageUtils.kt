/*
 * Helpers that walk a View's Context chain up to its hosting Activity. They also adapt a Glide
 * RequestListener to the app's ImageLoadListener, wrapping failures in ImageLoadException and
 * mapping Glide's DataSource through toImageDataSource.
 */
package app.imageloader

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.imageglide.toImageDataSource
import app.imageoption.ImageLoadListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal fun findActivityFromView(view: View?): Activity? {
    // Returns null at once when view is null; otherwise the search starts from the view's context.
    return findActivityFromContext(view?.context ?: return null)
}

internal fun findActivityFromContext(context: Context?): Activity? {
    if (context == null) return null
    return when (context) {
        is Activity -> {
            context
        }
        is ContextWrapper -> {
            // Unwraps one ContextWrapper layer per call until an Activity or a non-wrapper Context
            // is reached, e.g. a ContextThemeWrapper around an Activity yields that Activity.
            findActivityFromContext(context.baseContext)
        }
        else -> {
            null
        }
    }
}

/**
 * glide回调
 */
internal fun <T> requestListener(
    listener: ImageLoadListener<T>,
    imageModel: ImageModel,
    view: View?
): RequestListener<T> {
    return object : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean
        ): Boolean {
            listener.onFailed(imageModel, view, ImageLoadException(e?.message ?: "unknown reason"))
            // Returning false leaves the failure unhandled for Glide, so the target still gets its
            // own failure callback.
            return false
        }

        override fun onResourceReady(
            resource: T & Any,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            listener.onSuccess(imageModel, resource, view, toImageDataSource(dataSource))
            return false
        }
    }
}
