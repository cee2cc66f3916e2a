/*
 * Contract for starting a reload, where the result tells whether one was started.
 */
package app.paging

interface PageRefresher<T> {

    fun refresh(): Boolean
}
