/*
 * Exposes gallery paging data from its own PagingRepository as LiveData, forwards lists and
 * current-item queries to it, and keeps an empty-state flag.
 */
package app.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import app.gallery.paging.PagingAdapter
import app.gallery.paging.PagingRepository
import app.gallery.viewer.GalleryItem

class PagingViewModel : ViewModel() {
    private val repository = PagingRepository()
    val pagingData: LiveData<PagingData<GalleryItem>> = repository.pagingData()

    val emptyFlag = MutableLiveData<Boolean>()

    fun getCurrentItems(): List<GalleryItem> {
        return repository.currentItems()
    }

    fun submitList(
        adapter: PagingAdapter,
        data: Any?,
        emptyCallback: () -> Unit,
    ) {
        // Null or non-List data returns without touching the repository or calling emptyCallback.
        repository.submit(adapter, data as? List<GalleryItem> ?: return, emptyCallback)
    }

    fun setEmpty(empty: Boolean) {
        // Writes only on change, so observers aren't notified again for a repeated value; the
        // first call always writes because value starts null.
        if (emptyFlag.value != empty) emptyFlag.value = empty
    }

}
