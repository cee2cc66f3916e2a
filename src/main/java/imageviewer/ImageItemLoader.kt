package imageviewer

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.monitor.DimenUtil

import e3.c_2
import e3.e_2

import k.a_2

import x.i_2

/**
 * 图片加载器实现
 */
class ImageItemLoader : c_2 {
  override fun a(
    view: ImageView,
    data: e_2,
    holder: RecyclerView.ViewHolder,
  ) {
    // Other e_2 types are ignored, leaving the view unchanged.
    if (data is ImageItem) {
      val imageUrl = data.imageUrl
      val imageLoader = a_2.a(view.context)
      val imageRequest =
        i_2
          .a_2(view.context)
          .d(imageUrl)
          .q(view)
          .apply {
            n(DimenUtil.widthOf(view), DimenUtil.heightOf(view))
            c(true)
          }.a()
      imageLoader.c(imageRequest)
    }
  }
}
