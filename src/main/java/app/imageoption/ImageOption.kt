package app.imageoption

import app.imageformat.ImageFormat
import app.transform.CenterCropProvider
import app.transform.TransformationProvider
import com.bumptech.glide.TransitionOptions

/** A width and height in pixels. */
class ImageSize(val width: Int, val height: Int)

/** How an image is loaded: placeholders, caching, size and decode format. */
class ImageOption {
    var errorResId: Int = 0
    var placeholderResId: Int = 0
    var transitionOptions: TransitionOptions<*, in Any>? = null
    var isSkipMemoryCache: Boolean = false
    /** A smaller model (e.g. a thumbnail url) shown until the full image is ready. */
    var thumbnailModel: Any? = null
    /** A fixed decode size, used instead of the size measured from the view. */
    var overrideSize: ImageSize? = null
    var isDontTransform: Boolean = false
    /** The size the image is decoded to; set by [size]. */
    var targetSize: ImageSize? = null
        private set
    var imageFormat: ImageFormat? = null
        private set

    fun format(format: ImageFormat): ImageOption = apply { imageFormat = format }

    fun size(size: ImageSize): ImageOption = apply { targetSize = size }

    /** Transformations applied in order (centre crop, circle, rounded corners ...). */
    val transformations = mutableListOf<TransformationProvider>()

    fun centerCrop(): ImageOption = apply { transformations += CenterCropProvider() }

    fun transform(vararg providers: TransformationProvider): ImageOption = apply { transformations += providers }
}
