/*
 * Glide-based loader for drawable resource ids. load either shows a fallback image and reports
 * failure for a non-positive id, or builds a Glide request from the ImageOption and starts it into
 * the ImageView. That request carries the converted options, transition, memory-cache skip,
 * thumbnail and listener. loadFile and loadDrawable fail right after onStart.
 */
package app.image

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.imageloader.ImageLoadException
import app.imageloader.ImageModel
import app.imageloader.ImageLoaderConfig
import app.imageloader.requestListener
import app.imageoption.ImageLoadListener
import app.imageoption.ImageOption
import app.requestoptions.toRequestOptions
import com.bumptech.glide.Glide
import java.io.File

/**
 * The return values of the builder calls below are discarded.
 */
@SuppressLint("CheckResult")
class ResourceImageLoader(private val resModel:ImageModel.ResourceModel):ImageLoader {
    override fun load(imageView: ImageView, option: ImageOption, listener: ImageLoadListener<Drawable>?) {
        listener?.onStart(resModel, imageView)

        // Ids of zero or below count as absent. For example, res = 0 clears the view's pending
        // request, shows errorResId if positive, or else placeholderResId.
        if (resModel.res <= 0) {
            // img=null的情况，取消请求，并显示默认图
            runCatching { Glide.with(imageView).clear(imageView) }
            // errorResId wins over placeholderResId; if neither is positive, the view keeps its
            // current image.
            if (option.errorResId > 0) imageView.setImageResource(option.errorResId)
            else if (option.placeholderResId > 0) imageView.setImageResource(option.placeholderResId)

            // Failure is reported with a null view, although onStart received imageView.
            listener?.onFailed(resModel, null, ImageLoadException("url is emtpy"))
            return
        }

        // Request options are applied before transition, skipMemoryCache and thumbnail are set.
        val builder = Glide.with(imageView)
            .load(resModel.res)
            .apply(toRequestOptions(option))

        // 动画、skipMemoryCache、缩略图、listener
        option.transitionOptions?.also { builder.transition(it) }
        if (option.isSkipMemoryCache) builder.skipMemoryCache(true)
        // The thumbnail request is made through ImageLoaderConfig.context, not imageView.
        option.thumbnailModel?.also {
            builder.thumbnail(
                Glide.with(ImageLoaderConfig.context).load(it)
            )
        }
        // The caller's listener is wrapped by requestListener together with resModel and the view,
        // and only when one was given.
        listener?.also { builder.listener(requestListener(it, resModel, imageView)) }

        builder.into(imageView)
    }

    /**
     * Resource models have no file or drawable path; both methods report failure synchronously.
     */
    override fun loadFile(option: ImageOption, listener: ImageLoadListener<File>) {
        listener.onStart(resModel, null)
        listener.onFailed(resModel, null, ImageLoadException("not supported"))
    }

    override fun loadDrawable(option: ImageOption, listener: ImageLoadListener<Drawable>) {
        listener.onStart(resModel, null)
        listener.onFailed(resModel, null, ImageLoadException("not supported"))
    }

}
