// Stand-in for iielse ImageViewer's core (com.github.iielse.imageviewer.core, seen here as app.gallery.viewer), not served by the registry: only what the app calls.
package app.gallery.viewer

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView

/** One item shown by the viewer. */
interface Photo {
    fun id(): Long
    fun itemType(): Int
}

/** Loads a photo into the viewer's view. */
interface ImageLoader {
    fun load(view: ImageView, data: Photo, viewHolder: RecyclerView.ViewHolder)
}

/** The photos the viewer pages through. */
interface DataProvider {
    fun loadInitial(): List<Photo>
}

class SimpleDataProvider(private val initial: Photo, private val list: List<Photo>) : DataProvider {
    /** The list, or just the initial photo when the list is empty. */
    override fun loadInitial(): List<Photo> = list.ifEmpty { listOf(initial) }
    fun initial(): Photo = initial
}

/** Finds the view a photo opens from; the stand-in plays no transition. */
interface Transformer {
    fun getView(key: Long): ImageView? = null
}

/** Customises each page's view holder when it is created. */
interface ViewHolderCustomizer {
    fun initialize(type: Int, viewHolder: RecyclerView.ViewHolder)
}

interface FooterCustomizer
interface ImageViewerListener

/** The page of one photo. */
class PhotoViewHolder(val photoView: PhotoView) : RecyclerView.ViewHolder(photoView)

/** What the open viewer works with (the library's Components). */
object ImageViewerRegistry {
    var loader: ImageLoader? = null
        private set
    var dataProvider: DataProvider? = null
        private set
    var transformer: Transformer? = null
        private set
    var viewHolderCustomizer: ViewHolderCustomizer? = null
        private set
    private var footerCustomizer: FooterCustomizer? = null
    private var listener: ImageViewerListener? = null
    private var showing = false

    fun bind(loader: ImageLoader, dataProvider: DataProvider, transformer: Transformer) {
        this.loader = loader
        this.dataProvider = dataProvider
        this.transformer = transformer
        showing = true
    }

    fun setViewHolderCustomizer(customizer: ViewHolderCustomizer?) { viewHolderCustomizer = customizer }
    fun setFooterCustomizer(customizer: FooterCustomizer?) { footerCustomizer = customizer }
    fun setListener(listener: ImageViewerListener?) { this.listener = listener }
    fun isShowing(): Boolean = showing

    fun release() {
        loader = null; dataProvider = null; transformer = null
        viewHolderCustomizer = null; footerCustomizer = null; listener = null
        showing = false
    }
}
