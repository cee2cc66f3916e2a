package app.paging.inject

/** What a page list reports about its loading, for the paging views. */
sealed class PagingEvent(val isRefresh: Boolean, val isEmpty: Boolean) {
    class LoadingEvent(isRefresh: Boolean, isEmpty: Boolean) : PagingEvent(isRefresh, isEmpty)

    class SuccessEvent(isRefresh: Boolean, isEmpty: Boolean, val isCache: Boolean, val hasMore: Boolean) :
        PagingEvent(isRefresh, isEmpty)

    class ErrorEvent(isRefresh: Boolean, isEmpty: Boolean, val err: Throwable) : PagingEvent(isRefresh, isEmpty)
}
