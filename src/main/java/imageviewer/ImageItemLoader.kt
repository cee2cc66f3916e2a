/*
 * An image loader for the viewer that fetches an ImageItem's URL into the given ImageView through
 * Coil, with crossfade.
 */
package imageviewer

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.monitor.DimenUtil

import app.gallery.viewer.ImageLoader
import app.gallery.viewer.Photo
import coil.Coil
import coil.request.ImageRequest

/**
 * 图片加载器实现
 */
class ImageItemLoader : ImageLoader {
  override fun load(
    view: ImageView,
    data: Photo,
    holder: RecyclerView.ViewHolder,
  ) {
    // Other Photo types are ignored, and the view is left untouched.
    if (data is ImageItem) {
      val imageUrl = data.imageUrl
      val imageLoader = Coil.imageLoader(view.context)
      val imageRequest =
        ImageRequest
          .Builder(view.context)
          .data(imageUrl)
          .target(view)
          .apply {
            size(DimenUtil.widthOf(view), DimenUtil.heightOf(view))
            crossfade(true)
          }.build()
      // enqueue is asynchronous, so the image reaches the view later.
      imageLoader.enqueue(imageRequest)
    }
  }
}
