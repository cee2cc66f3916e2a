package imageviewer

import com.github.iielse.imageviewer.ImageViewerDialogFragment
import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

/**
 * Creates the preview dialog fragment and keeps a weak reference to it.
 */
class ImageViewerFragmentFactory(
  private val weakRef: Ref.ObjectRef<WeakReference<AppImageViewerDialogFragment?>>,
) : ImageViewerDialogFragment.Factory() {
  override fun build(): ImageViewerDialogFragment {
    val fragment = AppImageViewerDialogFragment()
    // Record the instance in the shared holder; the weak reference does not keep the fragment
    // alive.
    weakRef.element = WeakReference(fragment)
    return fragment
  }
}
