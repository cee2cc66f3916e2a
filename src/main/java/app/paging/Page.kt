/*
 * Describes one fetched page, its items and the key for the next load, along with factories and a
 * hasMore test.
 */
package app.paging

interface Page<T> {

    fun getItems(): List<T>

    /**
     * 返回“noMore”表示没有更多数据加载，其余返回值表示加载更多（loadMore）时需要用到的参数，比如翻页或其他信息
     */
    fun getLoadMoreKey(): String?

    companion object PageUtils {

        fun <T> ofPage(items: List<T>, loadMoreKey: String?): Page<T> = PageResponse(items, loadMoreKey)

        fun <T> ofLastPage(items: List<T>): Page<T> = PageResponse(items, "noMore")

        // A null key counts as having more.
        fun Page<*>.hasMore() = getLoadMoreKey() != "noMore"
    }
}
