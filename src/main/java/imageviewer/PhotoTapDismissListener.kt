package imageviewer

import androidx.recyclerview.widget.RecyclerView

import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment

import e3.j_2

import h3.a_2

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

/**
 * 点击图片关闭页面
 */
class PhotoTapDismissListener(
  private val weakRef: Ref.ObjectRef<WeakReference<AppImageViewerDialogFragment?>>,
) : j_2 {
  override fun a(
    pos: Int,
    viewHolder: RecyclerView.ViewHolder,
  ) {
    // Holder types other than a_2 get no listener.
    val binding = (viewHolder as? a_2)?.b()
    binding?.b?.setOnPhotoTapListener(onPhotoTapListener)
  }

  /**
   * Does nothing if the fragment was never created or was already collected.
   */
  private val onPhotoTapListener =
    OnPhotoTapListener { _, _, _ ->
      weakRef.element?.get()?.onBackPressed()
    }
}
