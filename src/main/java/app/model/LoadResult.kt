/*
 * Paged load states: a failure with its cause, loading flags, or a success carrying items and
 * hasMore.
 */
package app.model

sealed class LoadResult<T> {
    class Failure<T>(val throwable: Throwable) : LoadResult<T>()
    class Loading<T>(val isRefresh: Boolean, val isLoadMore: Boolean) : LoadResult<T>()
    class Success<T>(val isRefresh: Boolean, val hasMore: Boolean, val list: List<T>) : LoadResult<T>()
}
