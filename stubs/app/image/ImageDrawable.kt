// Stand-in for the APNG animation library (ResourceStreamLoader = ImageRequestBuilder, APNGDrawable = ImageDrawable, FrameAnimationDrawable.setLoopLimit): shows the resource still.
package app.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Loads an image from a drawable resource. */
class ImageRequestBuilder(val context: Context, val resId: Int)

/** The decoder type an animated drawable plays. */
open class DrawableResult

/** An animated drawable whose loop count can be limited. */
abstract class DrawableRequest<T : DrawableResult> : Drawable() {
    var loopLimit = 0
        private set

    fun setLoopLimit(limit: Int) {
        loopLimit = limit
    }
}

/** Animated drawable of a resource; this stand-in draws the resource without animating it. */
class ImageDrawable(request: ImageRequestBuilder) : DrawableRequest<DrawableResult>() {
    private val still: Drawable? = ContextCompat.getDrawable(request.context, request.resId)

    override fun draw(canvas: Canvas) {
        still?.bounds = bounds
        still?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        still?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        still?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
