/*
 * Names the page to fetch, where the start page has an empty key.
 */
package app.paging

sealed class PageKey(private val key: String) {

    object StartPageKey : PageKey("")

    class NextPageKey(nextKey: String) : PageKey(nextKey)

    fun getKey(): String {
        return key
    }
}
