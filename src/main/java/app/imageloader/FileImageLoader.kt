/*
 * Loads a File into an ImageView through Glide with a single shared loader. The request starts
 * from ImageOption converted by toRequestOptions, the optional settings are layered on, and into
 * starts it.
 */
package app.imageloader

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.imageoption.ImageLoadListener
import app.imageoption.ImageOption
import app.requestoptions.toRequestOptions
import com.bumptech.glide.Glide
import java.io.File

/** Loads a local file into an ImageView with Glide. */
@SuppressLint("CheckResult")
class FileImageLoader private constructor() {

    /**
     * The private constructor plus this eager field give one loader, created when the companion
     * initialises.
     */
    companion object {
        private val instance = FileImageLoader()

        fun getInstance(): FileImageLoader = instance
    }

    fun load(file: File, imageView: ImageView, option: ImageOption, listener: ImageLoadListener<Drawable>?) {
        // onStart fires before the Glide request is built, with the file as its model.
        listener?.onStart(file, imageView)
        val builder = Glide.with(imageView).load(file).apply(toRequestOptions(option))
        option.transitionOptions?.also { builder.transition(it) }
        if (option.isSkipMemoryCache) builder.skipMemoryCache(true)
        // The listener is wrapped through requestListener, with the file's path inside
        // ImageModel.UrlModel as the model it reports.
        listener?.also { builder.listener(requestListener(it, ImageModel.UrlModel(file.path), imageView)) }
        option.overrideSize?.also { builder.override(it.width, it.height) }
        if (option.isDontTransform) builder.dontTransform()
        // into starts the request, so every setting must be applied before this call.
        builder.into(imageView)
    }
}
