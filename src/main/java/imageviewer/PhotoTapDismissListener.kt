/*
 * Gives each photo view holder a tap listener that closes the preview dialog through the shared
 * weak fragment reference.
 */
package imageviewer

import androidx.recyclerview.widget.RecyclerView

import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment

import app.gallery.viewer.PhotoViewHolder
import app.gallery.viewer.ViewHolderCustomizer


import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

/**
 * 点击图片关闭页面
 */
class PhotoTapDismissListener(
  private val weakRef: Ref.ObjectRef<WeakReference<AppImageViewerDialogFragment?>>,
) : ViewHolderCustomizer {
  /**
   * Holders that are not PhotoViewHolder, or that have no photo view, get no listener.
   */
  override fun initialize(
    type: Int,
    viewHolder: RecyclerView.ViewHolder,
  ) {
    (viewHolder as? PhotoViewHolder)?.photoView?.setOnPhotoTapListener(onPhotoTapListener)
  }

  /**
   * All holders share one listener instance. A tap does nothing while the fragment is unset or
   * after it has been collected.
   */
  private val onPhotoTapListener =
    OnPhotoTapListener { _, _, _ ->
      weakRef.element?.get()?.onBackPressed()
    }
}
