package app.paging.inject

/** What a page list reports on its op stream: a load started, succeeded or failed. */
sealed class PagingEvent(val isRefresh: Boolean, val isEmpty: Boolean) {

    class LoadingEvent(isRefresh: Boolean, isEmpty: Boolean) : PagingEvent(isRefresh, isEmpty)

    class SuccessEvent(isRefresh: Boolean, isEmpty: Boolean, val isCache: Boolean, val hasMore: Boolean) : PagingEvent(isRefresh, isEmpty)

    class ErrorEvent(isRefresh: Boolean, isEmpty: Boolean, val error: Throwable) : PagingEvent(isRefresh, isEmpty)
}
