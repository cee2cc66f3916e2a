package app.requestoptions

import app.imageformat.ImageFormat
import app.imageoption.ImageOption
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

/** The Glide request options for [option]: placeholders, decode format and target size. */
fun toRequestOptions(option: ImageOption): RequestOptions {
    val options = RequestOptions()
    if (option.placeholderResId > 0) options.placeholder(option.placeholderResId)
    if (option.errorResId > 0) options.error(option.errorResId)
    when (option.imageFormat) {
        ImageFormat.PREFER_ARGB_8888 -> options.format(DecodeFormat.PREFER_ARGB_8888)
        ImageFormat.PREFER_RGB_565 -> options.format(DecodeFormat.PREFER_RGB_565)
        null -> {}
    }
    // A target size of 0 (or less) leaves the size to the view.
    option.targetSize?.takeIf { it.width > 0 && it.height > 0 }?.let { options.override(it.width, it.height) }
    if (option.transformations.isNotEmpty()) options.transform(*option.transformations.map { it.transformation }.toTypedArray())
    return options
}
