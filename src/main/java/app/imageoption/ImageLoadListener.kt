package app.imageoption

import android.view.View
import app.imageloader.ImageLoadException
import app.imagesource.ImageDataSource

/** Hears how one image load goes; view is null for loads without a view. */
interface ImageLoadListener<T> {
    fun onStart(model: Any?, view: View?)
    fun onSuccess(model: Any?, resource: T?, view: View?, source: ImageDataSource?)
    fun onFailed(model: Any?, view: View?, error: ImageLoadException?)
}

/** An [ImageLoadListener] whose callbacks do nothing unless overridden. */
open class SimpleImageListener<T> : ImageLoadListener<T> {
    override fun onStart(model: Any?, view: View?) {}
    override fun onSuccess(model: Any?, resource: T?, view: View?, source: ImageDataSource?) {}
    override fun onFailed(model: Any?, view: View?, error: ImageLoadException?) {}
}
