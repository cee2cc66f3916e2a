package paging.presenter

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.paging.BasePageList
import com.soltevel.paging.PagingFragment
import com.soltevel.widget.misc.refresh.SwipeRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshEvent

/**
 * Presenter that drives a page list. It starts refreshes from a swipe-to-refresh widget or on
 * attach, and asks for more pages as scrolling nears the end of the list. The lateinit fields must
 * be set before onAttach. Refresh results on the stream turn the widget's refreshing indicator
 * off, and loading is cancelled when the view detaches.
 */
class PagingLoadPresenter : Presenter() {

    lateinit var fragment: PagingFragment<Any>
    lateinit var pageList: BasePageList<Any>
    lateinit var recyclerView: RecyclerView

    var swipeRefresh: SwipeRefreshLayout? = null
    var refreshEnabled = true
    var refreshOnBind = true
    /**
     * This is how many items from the end of the list loading more begins. A negative value turns
     * scroll preloading off.
     */
    var preloadThreshold = 3

    override fun onAttach() {
        super.onAttach()

        swipeRefresh?.let {
            pageList.getResultStream().onEach { result ->
                if (result.isRefresh()) {
                    it.setRefreshingState(false)
                }
            }.launchIn(fragment.lifecycleScope)

            if (refreshEnabled) {
                // With refresh disabled, the widget still gets its refreshing state reset, but its
                // gesture is turned off.
                it.setOnRefreshListener(::onRefresh)
            } else {
                it.setRefreshEnabled(false)
            }
        }

        if (refreshOnBind) {
            pageList.refresh()
        }

        // 2.预加载
        if (preloadThreshold < 0) {
            return
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // This skips while a load is running or no more data exists, so repeated scroll
                // events do not start overlapping loads.
                if (pageList.isLoadingMore() || !pageList.hasMoreData()) {
                    return
                }

                val layoutManager = recyclerView.layoutManager
                val lastVisibleItemPosition = when (layoutManager) {
                    is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                    is StaggeredGridLayoutManager -> {
                        val positions = IntArray(layoutManager.spanCount)
                        layoutManager.findLastVisibleItemPositions(positions)
                        // In a staggered grid each span reports its own last visible item, so the
                        // largest of them is used.
                        positions.maxOrNull()
                    }
                    else -> null
                }
                // For example, with 50 items and a threshold of 3, loadMore fires once position 47
                // or later is visible.
                if (lastVisibleItemPosition != null && lastVisibleItemPosition >= pageList.count() - preloadThreshold) {
                    pageList.loadMore()
                }
            }
        })
    }

    /**
     * The event is unused, and the signature matches the refresh listener.
     */
    private fun onRefresh(event: RefreshEvent) {
        pageList.refresh()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        pageList.cancelLoading()
    }
}
