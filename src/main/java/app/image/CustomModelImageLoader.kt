/*
 * Handles ImageModel.EmptyModel by never loading anything. Every entry point calls onStart, then
 * at once calls onFailed with a "not supported" ImageLoadException. load accepts a null listener
 * and leaves the ImageView untouched, while loadFile and loadDrawable pass null as the view.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.imageloader.ImageLoadException
import app.imageloader.ImageModel
import app.imageoption.ImageLoadListener
import app.imageoption.ImageOption
import java.io.File

class CustomModelImageLoader(private val customModel: ImageModel.EmptyModel) : ImageLoader {
    /**
     * If listener is null, this does nothing at all, not even clear the view.
     */
    override fun load(imageView: ImageView, option: ImageOption, listener: ImageLoadListener<Drawable>?) {
        // 不支持自定义Model，直接返回
        listener?.apply {
            onStart(customModel, imageView)
            onFailed(customModel, imageView, ImageLoadException("not supported"))
        }
    }

    override fun loadFile(option: ImageOption, listener: ImageLoadListener<File>) {
        // 不支持自定义Model，直接返回
        listener.apply {
            onStart(customModel, null)
            onFailed(customModel, null, ImageLoadException("not supported"))
        }
    }

    override fun loadDrawable(option: ImageOption, listener: ImageLoadListener<Drawable>) {
        // 不支持自定义Model，直接返回
        listener.apply {
            onStart(customModel, null)
            onFailed(customModel, null, ImageLoadException("not supported"))
        }
    }
}
