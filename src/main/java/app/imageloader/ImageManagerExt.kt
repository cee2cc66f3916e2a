/*
 * Top-level helpers for common image calls. Two suspend helpers reduce an ImageResult to a Boolean
 * or a Kotlin Result. ImageView extensions start loads from a URL or a drawable resource through
 * ImageManager, and from a file through FileImageLoader.
 */
package app.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.image.ImageResult
import app.imageoption.ImageLoadListener
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import java.io.File

/**
 * 缓存图片
 */
suspend fun cacheImage(url: String, option: ImageOption? = null): Boolean {
    // Only success or failure matters here; the downloaded File itself is dropped.
    return when (ImageManager.getInstance().downloadFile(ImageModel.UrlModel(url), option)) {
        is ImageResult.ImageError -> {
            false
        }
        is ImageResult.ImageSuccess -> {
            true
        }
    }
}

/**
 * 下載图片
 */
suspend fun downloadImage(
    url: String,
    option: ImageOption?
): Result<Drawable> {
    // A null option is defaulted here as well as inside loadDrawable, so either path ends up with
    // an ImageOption.
    return when (val task = ImageManager.getInstance().loadDrawable(ImageModel.UrlModel(url),
        option
            ?: ImageOption())) {
        is ImageResult.ImageError -> {
            Result.failure(task.e)
        }
        is ImageResult.ImageSuccess -> {
            Result.success(task.result)
        }
    }
}

/**
 * 加载文件
 */
fun ImageView.loadFile(
    file: File,
    option: ImageOption? = null,
    listener: ImageLoadListener<Drawable>? = null
) {
    FileImageLoader.getInstance().load(file, this, option ?: ImageOption(), listener)
}

/**
 * 加载网络
 */
fun ImageView.loadUrl(
    url: String?,
    targetSize: ImageSize,
    option: ImageOption? = null,
    listener: ImageLoadListener<Drawable>? = null
) {
    // A null url is passed on as an empty UrlModel rather than skipping the load.
    ImageManager.getInstance().load(ImageModel.UrlModel(url ?: ""), this, targetSize, option, listener)
}

/**
 * 加载资源
 */
fun ImageView.loadResource(
    @DrawableRes resId: Int,
    option: ImageOption? = null,
    listener: ImageLoadListener<Drawable>? = null
) {
    // Without an option, or when it has no targetSize, the size passed is ImageSize(0, 0).
    ImageManager.getInstance()
        .load(ImageModel.ResourceModel(resId), this, option?.targetSize ?: ImageSize(0, 0), option, listener = listener)
}
