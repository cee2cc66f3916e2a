/*
 * Base for a paged list. Subclasses implement fetchPage, and refresh or loadMore run it in a
 * main-dispatcher coroutine, store items in the PagingStore, and publish both raw results and
 * PagingEvents. refresh loads the start page and replaces all items, while loadMore appends the
 * page named by the last successful result's load-more key. The refreshing and loadingMore flags
 * keep one load running at a time, and a refresh cancels any load more. lastResult, the latest
 * success, decides whether more data exists and which key comes next.
 */
package app.paging

import androidx.recyclerview.widget.ListUpdateCallback
import app.paging.Page.PageUtils.hasMore
import app.paging.Page.PageUtils.ofLastPage
import app.paging.inject.PagingEvent
import com.soltevel.paging.Paging
import com.soltevel.paging.PagingStore
import com.soltevel.paging.isEmpty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class BasePageList<T>(enableOpData: Boolean = false, private val itemOperation: PagingStore<T> = PagingStore<T>())
    : PageRefresher<T>,Paging<T> {

    /**
     * Coroutine bodies launched here run on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Replay 1 hands new collectors the latest result. With DROP_OLDEST, tryEmit never fails, and
     * slow collectors lose the oldest buffered results.
     */
    private val resultFlow = MutableSharedFlow<PageResult<Page<T>>>(
        replay = 1,
        extraBufferCapacity = 4,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val resultStream = resultFlow.asSharedFlow()

    /**
     * Null until a page loads successfully, so loadMore falls back to refresh and hasMoreData
     * returns false.
     */
    private var lastResult: PageResult.SuccessResult<T>? = null

    private var refreshing = false
    private var loadingMore = false
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    private val opFlow = MutableSharedFlow<PagingEvent>(
        replay = 1,
        extraBufferCapacity = 4,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val opStream = opFlow.asSharedFlow()

    init {
        if (enableOpData) {
            // Any change made through the item operation republishes the whole list as the last page
            itemOperation.registerCallback(object : ListUpdateCallback {
                private fun notifyChanged() {
                    resultFlow.tryEmit(PageResult.SuccessResult(ofLastPage(getItems()), true, false))
                    opFlow.tryEmit(
                        PagingEvent.SuccessEvent(
                            true,
                            isEmpty(),
                            false,
                            hasMoreData()
                        )
                    )
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    notifyChanged()
                }

                override fun onInserted(position: Int, count: Int) {
                    notifyChanged()
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    notifyChanged()
                }

                override fun onRemoved(position: Int, count: Int) {
                    notifyChanged()
                }
            })
        }
    }

    override fun refresh(): Boolean {
        // Only one refresh runs at a time, and a running load more does not block it.
        if (refreshing) {
            return false
        }

        opFlow.tryEmit(PagingEvent.LoadingEvent(true, isEmpty()))

        // The launch is dispatched rather than run inline, so the flags set below are already in
        // place when this body resets them.
        refreshJob = scope.launch {
            val result = fetchPage(PageKey.StartPageKey)
            refreshing = false
            loadingMore = false

            // The raw result is published whether the fetch failed or succeeded.
            resultFlow.tryEmit(result)
            // On error the existing items stay in place.
            if (result is PageResult.ErrorResult) {
                opFlow.tryEmit(PagingEvent.ErrorEvent(true, isEmpty(), result.getError()))
            } else if (result is PageResult.SuccessResult) {
                lastResult = result
                // Items are replaced only after a successful fetch, so a 20-item list becomes
                // exactly the new page's items.
                clearItems()
                insertModels(0, result.getPage().getItems())
                opFlow.tryEmit(
                    PagingEvent.SuccessEvent(
                        true,
                        isEmpty(),
                        result.isCache(),
                        result.getPage().hasMore()
                    )
                )
            }
        }
        // A refresh supersedes any in-flight load more, whose result would otherwise land after
        // the new first page.
        loadMoreJob?.cancel()
        refreshing = true
        // loadingMore is set too, so loadMore refuses to start while the refresh runs.
        loadingMore = true
        return true
    }

    override fun count(): Int {
        return itemOperation.count()
    }

    open fun insertModels(index: Int, models: List<T>) {
        itemOperation.insertAll(index, models)
    }

    /**
     * Appends an already fetched page without calling fetchPage or touching the loading flags.
     */
    fun appendResult(data: PageResult.SuccessResult<T>) {
        lastResult = data
        insertModels(count(), data.getPage().getItems())
        resultFlow.tryEmit(data)
        opFlow.tryEmit(
            PagingEvent.SuccessEvent(
                false,
                isEmpty(),
                data.isCache(),
                data.getPage().hasMore()
            )
        )
    }

    open fun clearItems() {
        itemOperation.clear()
    }

    open fun getResultStream(): Flow<PageResult<Page<T>>> {
        return resultStream
    }

    abstract suspend fun fetchPage(param: PageKey): PageResult<Page<T>>

    open fun cancelLoading() {
        // Resetting the flags here lets the next load start, because a cancelled body never
        // reaches its own reset.
        refreshing = false
        loadingMore = false
        // Cancels the current jobs; the scope stays usable for later loads.
        refreshJob?.cancel()
        loadMoreJob?.cancel()
    }

    open fun getOpStream(): Flow<PagingEvent> {
        return opStream
    }

    open fun hasMoreData(): Boolean {
        return lastResult?.getPage()?.hasMore() ?: false
    }

    open fun loadMore(): Boolean {
        // Returns false with no side effects while any load is running.
        if (refreshing || loadingMore) {
            return false
        }
        if (lastResult == null) {
            // With no successful page yet, loading more means loading the first page.
            return refresh()
        }
        // A last key of "noMore" stops here. A key of "2" proceeds and requests NextPageKey("2").
        if (!hasMoreData()) {
            return false
        }

        loadingMore = true
        opFlow.tryEmit(PagingEvent.LoadingEvent(false, isEmpty()))

        loadMoreJob = scope.launch {
            // A null load-more key counts as more data and is sent as an empty key.
            val result = fetchPage(PageKey.NextPageKey(lastResult?.getPage()?.getLoadMoreKey().orEmpty()))
            refreshing = false
            loadingMore = false

            resultFlow.tryEmit(result)
            if (result is PageResult.ErrorResult) {
                opFlow.tryEmit(PagingEvent.ErrorEvent(false, isEmpty(), result.getError()))
            } else if (result is PageResult.SuccessResult) {
                lastResult = result
                // The new page is appended after the current items, so earlier pages stay.
                insertModels(count(), result.getPage().getItems())
                opFlow.tryEmit(
                    PagingEvent.SuccessEvent(
                        false,
                        isEmpty(),
                        result.isCache(),
                        result.getPage().hasMore()
                    )
                )
            }
        }
        return true
    }

    open fun isLoadingMore() = loadingMore

    open fun getItems(): List<T> {
        return itemOperation.getItems()
    }
}
