/*
 * Glide-based loader for URL models that targets an ImageView, a downloaded File or a Drawable.
 * Each path first handles an empty url, then sets ImageFormat.PREFER_ARGB_8888 on the option. It
 * converts the option with toRequestOptions and layers the transition, memory-cache skip and
 * listener on top. load also adds thumbnail, override size and dontTransform, and the view owns
 * the request. loadFile and loadDrawable run on ImageLoaderConfig.context and report results only
 * through the listener, because their targets ignore the resource.
 */
package app.image

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.imageformat.ImageFormat
import app.imageloader.ImageLoadException
import app.imageloader.ImageModel
import app.imageloader.ImageLoaderConfig
import app.imageloader.requestListener
import app.imageoption.ImageLoadListener
import app.imageoption.ImageOption
import app.requestoptions.toRequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

@SuppressLint("CheckResult")
class UrlImageLoader(private val urlModel: ImageModel.UrlModel) : ImageLoader {
    override fun load(imageView: ImageView, option: ImageOption, listener: ImageLoadListener<Drawable>?) {
        listener?.onStart(urlModel, imageView)

        // For an empty url, any pending request on the view is cleared, and errorResId or else
        // placeholderResId is shown when positive.
        if (urlModel.url.isEmpty()) {
            // img=null的情况，取消请求，并显示默认图
            runCatching { Glide.with(imageView).clear(imageView) }
            if (option.errorResId > 0) imageView.setImageResource(option.errorResId)
            else if (option.placeholderResId > 0) imageView.setImageResource(option.placeholderResId)

            listener?.onFailed(urlModel, null, ImageLoadException("url is emtpy"))
            return
        }
        // Called before toRequestOptions(option), so the format is in place when the option is
        // converted.
        option.format(ImageFormat.PREFER_ARGB_8888)

        val builder = Glide.with(imageView).load(urlModel.url)
        val glideOption = toRequestOptions(option)

        // Here the transition is set before the request options are applied.
        option.transitionOptions?.also { builder.transition(it) }
        builder.apply(glideOption)

        // 动画、skipMemoryCache、缩略图、listener
        if (option.isSkipMemoryCache) builder.skipMemoryCache(true)
        // The thumbnail request is built on ImageLoaderConfig.context, not on imageView.
        option.thumbnailModel?.also { thumbnailUrl ->
            builder.thumbnail(
                Glide.with(ImageLoaderConfig.context).load(thumbnailUrl)
            )
        }
        listener?.also { builder.listener(requestListener(it, urlModel, imageView)) }

        // overrideSize fixes the requested width and height instead of using the view's measured
        // size.
        option.overrideSize?.also {
            builder.override(it.width, it.height)
        }

        // dontTransform is applied after the request options, so it drops their transformations.
        if (option.isDontTransform) builder.dontTransform()
        // The request is tied to imageView, so it replaces any earlier Glide request on that view.
        builder.into(imageView)

    }

    override fun loadFile(option: ImageOption, listener: ImageLoadListener<File>) {
        // Unlike load, an empty url reports onFailed with no onStart first.
        if (urlModel.url.isEmpty()) {
            listener.onFailed(urlModel, null, ImageLoadException("url is empty"))
            return
        }
        option.format(ImageFormat.PREFER_ARGB_8888)

        // There is no view here, so the request runs on ImageLoaderConfig.context. download()
        // yields the fetched source as a File.
        val builder = Glide.with(ImageLoaderConfig.context).download(urlModel.url)
        val glideOption = toRequestOptions(option)

        option.transitionOptions?.also { builder.transition(it) }
        builder.apply(glideOption)
        // 动画、skipMemoryCache、缩略图、listener
        if (option.isSkipMemoryCache) builder.skipMemoryCache(true)
        // The listener is required here and gets a null view; it is the only way the File reaches
        // the caller.
        builder.listener(requestListener(listener, urlModel, null))

        // With overrideSize, the target requests those dimensions; otherwise SimpleTarget's
        // default of the original size is used.
        option.overrideSize?.run { builder.into(SizedFileTarget(width, height)) }
            ?: builder.into(FileTarget())
    }

    /**
     * Follows the same flow as loadFile, but asDrawable decodes the url into a Drawable.
     */
    override fun loadDrawable(option: ImageOption, listener: ImageLoadListener<Drawable>) {
        if (urlModel.url.isEmpty()) {
            listener.onFailed(urlModel, null, ImageLoadException("url is empty"))
            return
        }
        option.format(ImageFormat.PREFER_ARGB_8888)
        val builder = Glide.with(ImageLoaderConfig.context)
            .asDrawable()
            .load(urlModel.url)
        val glideOption = toRequestOptions(option)

        option.transitionOptions?.also { builder.transition(it) }
        builder.apply(glideOption)
        // 动画、skipMemoryCache、缩略图、listener
        if (option.isSkipMemoryCache) builder.skipMemoryCache(true)
        builder.listener(requestListener(listener, urlModel, null))

        // The sized target is used when overrideSize is present; the target itself ignores the
        // result.
        option.overrideSize?.run { builder.into(SizedDrawableTarget(width, height)) }
            ?: builder.into(DrawableTarget())

    }

    // No-op targets; the result is delivered through the request listener
    private class SizedDrawableTarget(
        width: Int,
        height: Int,
    ) : SimpleTarget<Drawable>(width,height) {
        /**
         * The resource is dropped here; the request listener has already received it.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

        }
    }

    /**
     * Unsized Drawable target, used when overrideSize is null.
     */
    private class DrawableTarget : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

        }
    }

    /**
     * Sized File target that passes overrideSize to Glide as the requested dimensions.
     */
    private class SizedFileTarget(
        width: Int,
        height: Int,
    ) : SimpleTarget<File>(width,height) {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {

        }
    }

    /**
     * Unsized File target, used by loadFile when overrideSize is null.
     */
    private class FileTarget : SimpleTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {

        }
    }
}
