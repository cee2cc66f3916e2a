/*
 * Outcome of one page fetch: either a page with a cache flag or an error, each tagged with whether
 * it came from a refresh.
 */
package app.paging

sealed class PageResult<T>(private val isRefresh: Boolean) {

    /**
     * Both subclasses extend PageResult<Page<T>>, so a list of T yields results typed by Page<T>.
     */
    class SuccessResult<T>(private val page: Page<T>, isRefresh: Boolean, private val isCache: Boolean) : PageResult<Page<T>>(isRefresh) {

        fun getPage(): Page<T> {
            return page
        }

        fun isCache(): Boolean {
            return isCache
        }
    }

    class ErrorResult<T>(private val error: Throwable, isRefresh: Boolean) : PageResult<Page<T>>(
        isRefresh = isRefresh
    ) {
        fun getError(): Throwable {
            return error
        }
    }

    fun isRefresh(): Boolean {
        return isRefresh
    }
}
