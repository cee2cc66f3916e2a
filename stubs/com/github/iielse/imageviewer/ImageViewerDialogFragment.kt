// Stand-in for iielse ImageViewer's ImageViewerDialogFragment (com.github.iielse.imageviewer), not served by the registry: shows the first photo full screen in a PhotoView.
package com.github.iielse.imageviewer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.gallery.viewer.ImageViewerRegistry
import app.gallery.viewer.PhotoViewHolder
import app.gallery.viewer.SimpleDataProvider
import com.github.chrisbanes.photoview.PhotoView

open class ImageViewerDialogFragment : DialogFragment() {

    /** Makes the viewer's dialog fragment. */
    open class Factory {
        open fun build(): ImageViewerDialogFragment = ImageViewerDialogFragment()
    }

    open fun setWindow(win: Window) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { d -> d.window?.let { setWindow(it) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val holder = PhotoViewHolder(PhotoView(inflater.context))
        ImageViewerRegistry.viewHolderCustomizer?.initialize(0, holder)
        // Only one photo is shown, with no paging: the provider's initial photo when it is a
        // SimpleDataProvider, otherwise the first one loaded. The library instead pages through
        // the whole list.
        val provider = ImageViewerRegistry.dataProvider
        ((provider as? SimpleDataProvider)?.initial() ?: provider?.loadInitial()?.firstOrNull())?.let { photo ->
            ImageViewerRegistry.loader?.load(holder.photoView, photo, holder)
        }
        return holder.photoView
    }

    open fun onBackPressed() {
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImageViewerRegistry.release()
    }

    fun show(fm: FragmentManager) {
        show(fm, "ImageViewerDialogFragment")
    }
}
