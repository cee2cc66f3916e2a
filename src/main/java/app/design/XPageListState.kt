/*
 * Immutable snapshot of a paged list, holding loading flags, whether more pages exist, the items
 * loaded so far and the last error.
 */
package app.design

data class XPageListState<out T>(
    val isRefresh: Boolean = true,
    val isLoadMore: Boolean = false,
    val hasMore: Boolean = false,
    val list: List<@UnsafeVariance T> = emptyList(),
    val error: Throwable? = null,
)
