/*
 * Gathers the loader, data provider, transformer and optional hooks, then opens an
 * ImageViewerDialogFragment on the context's activity. Setters return the builder so calls chain
 * before show. show copies every setting into the shared ImageViewerRegistry before building and
 * showing the dialog.
 */
package app.gallery

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.gallery.viewer.DataProvider
import app.gallery.viewer.FooterCustomizer
import app.gallery.viewer.ImageLoader
import app.gallery.viewer.ImageViewerListener
import app.gallery.viewer.ImageViewerRegistry
import app.gallery.viewer.Transformer
import app.gallery.viewer.ViewHolderCustomizer
import com.github.iielse.imageviewer.ImageViewerDialogFragment

class ImageViewerBuilder(
    private val context: Context?,
    private val imageLoader: ImageLoader,
    private val dataProvider: DataProvider,
    private val transformer: Transformer
) {
    private var viewHolderCustomizer: ViewHolderCustomizer? = null
    private var footerCustomizer: FooterCustomizer? = null
    private var listener: ImageViewerListener? = null
    private var dialogFactory: ImageViewerDialogFragment.Factory? = null

    fun setViewHolderCustomizer(vhCustomizer: ViewHolderCustomizer): ImageViewerBuilder {
        viewHolderCustomizer = vhCustomizer
        return this
    }

    fun setDialogFactory(factory: ImageViewerDialogFragment.Factory?): ImageViewerBuilder {
        dialogFactory = factory
        return this
    }

    fun buildDialog(): ImageViewerDialogFragment {
        // With no factory set, or null passed to setDialogFactory, a default Factory is made on
        // each build.
        val f = dialogFactory ?: ImageViewerDialogFragment.Factory()
        return f.build()
    }

    fun show() {
        // Nothing happens when isShowing() is true, or when the context is null or not a
        // FragmentActivity; no error is raised.
        if (!ImageViewerRegistry.isShowing()) {
            val activity = context as? FragmentActivity
            if (null != activity) {
                // buildDialog hands none of these values to the dialog, so they go into
                // ImageViewerRegistry before the dialog is shown.
                ImageViewerRegistry.bind(imageLoader, dataProvider, transformer)
                ImageViewerRegistry.setViewHolderCustomizer(viewHolderCustomizer)
                ImageViewerRegistry.setFooterCustomizer(footerCustomizer)
                ImageViewerRegistry.setListener(listener)
                buildDialog().show(activity.supportFragmentManager)
            }
        }
    }

}
