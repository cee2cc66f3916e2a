/*
 * Holds a fixed list of items and the load-more key, and returns both unchanged.
 */
package app.paging

class PageResponse<T>(private val items: List<T>, private val loadMoreKey: String?) : Page<T> {

    override fun getItems(): List<T> {
        return items
    }

    override fun getLoadMoreKey(): String? {
        return loadMoreKey
    }
}
