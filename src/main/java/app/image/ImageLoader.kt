/*
 * Common contract for loading an ImageModel into an ImageView, a File or a Drawable, with outcomes
 * reported through ImageLoadListener. The companion factory picks the implementation from the
 * model's subtype.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.imageloader.ImageModel
import app.imageoption.ImageLoadListener
import app.imageoption.ImageOption
import java.io.File

interface ImageLoader {
    fun load(imageView: ImageView, option: ImageOption, listener: ImageLoadListener<Drawable>?)
    fun loadFile(option: ImageOption, listener: ImageLoadListener<File>)
    fun loadDrawable(option: ImageOption, listener: ImageLoadListener<Drawable>)

    companion object ImageLoaderFactory {
        fun create(model: ImageModel): ImageLoader {
            // This when has no else branch and compiles as an expression, so adding an ImageModel
            // subtype requires a mapping here.
            return when (model) {
                is ImageModel.UrlModel -> UrlImageLoader(model)
                is ImageModel.EmptyModel -> CustomModelImageLoader(model)
                is ImageModel.ResourceModel -> ResourceImageLoader(model)
            }
        }
    }
}
