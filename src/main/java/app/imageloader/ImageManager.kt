/*
 * Turns the callback-based ImageLoader into suspend functions and a plain view-binding call, all
 * reached through one shared instance. Each suspend method creates a loader for the model and
 * passes it a listener. It then suspends until onSuccess or onFailed resumes it with an
 * ImageResult. A null option falls back to a default ImageOption. The isActive checks turn a
 * callback that arrives after cancellation, or a second callback, into a no-op rather than a
 * double resume.
 */
package app.imageloader

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.MainThread
import app.image.ImageLoader
import app.image.ImageResult
import app.imageoption.ImageLoadListener
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageoption.SimpleImageListener
import app.imagesource.ImageDataSource
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ImageManager private constructor() {

    companion object {
        /**
         * Created eagerly with the companion, so getInstance always returns the same object.
         */
        private val instance = ImageManager()

        fun getInstance(): ImageManager {
            return instance
        }
    }

    suspend fun loadDrawable(
        model: ImageModel,
        option: ImageOption?
    ): ImageResult<Drawable> = suspendCancellableCoroutine { cont ->
        ImageLoader.create(model)
            .loadDrawable(option ?: ImageOption(), object : SimpleImageListener<Drawable>() {
                override fun onFailed(model: Any?, view: View?, error: ImageLoadException?) {
                    if (cont.isActive) {
                        // A null error is replaced, so an ImageError always carries an exception.
                        cont.resume(ImageResult.ImageError(error ?: ImageLoadException("unknown reason")))
                    }
                }

                override fun onSuccess(model: Any?, drawable: Drawable?, view: View?, source: ImageDataSource?) {
                    if (cont.isActive) {
                        // A success callback with no drawable is reported as an error, so
                        // ImageSuccess never holds null.
                        if (drawable != null) {
                            cont.resume(ImageResult.ImageSuccess(drawable))
                        } else {
                            cont.resume(ImageResult.ImageError(ImageLoadException("drawable is null")))
                        }
                    }
                }
            })
    }

    /**
     * Same suspend bridge as loadDrawable, but the loader is asked for a File instead of a
     * Drawable.
     */
    suspend fun downloadFile(
        model: ImageModel,
        option: ImageOption?
    ): ImageResult<File> = suspendCancellableCoroutine { cont ->
        ImageLoader.create(model)
            .loadFile(option ?: ImageOption(), object : SimpleImageListener<File>() {
                override fun onFailed(model: Any?, view: View?, error: ImageLoadException?) {
                    if (cont.isActive) {
                        cont.resume(ImageResult.ImageError(error ?: ImageLoadException("unknown reason")))
                    }
                }

                override fun onSuccess(model: Any?, file: File?, view: View?, source: ImageDataSource?) {
                    if (cont.isActive) {
                        if (file != null) {
                            cont.resume(ImageResult.ImageSuccess(file))
                        } else {
                            cont.resume(ImageResult.ImageError(ImageLoadException("file is null")))
                        }
                    }
                }
            })
    }

    @MainThread
    fun load(
        model: ImageModel,
        imageView: ImageView,
        targetSize: ImageSize,
        option: ImageOption? = null,
        listener: ImageLoadListener<Drawable>? = null
    ) {
        // targetSize is always applied through size(): on the given option, or on a fresh
        // ImageOption when none is passed.
        ImageLoader
            .create(model)
            .load(imageView, (option?.size(targetSize) ?: ImageOption().size(targetSize)), listener)
    }

}
