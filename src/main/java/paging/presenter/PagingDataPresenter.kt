/*
 * Presenter that fills a paging adapter from a page list's result stream, first seeding it with
 * cached data when a data source is set. All lateinit fields must be assigned before onAttach
 * runs. Only success results are used. A refresh clears the adapter and saves the RecyclerView's
 * layout state, then restores it after the new items are inserted; other pages are appended.
 */
package paging.presenter

import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.paging.BasePageList
import app.paging.PageResult
import com.soltevel.paging.PagingCacheDepository
import com.soltevel.paging.PagingFragment
import com.soltevel.paging.mvp.PagingAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pagingext.validate
import presenter.Presenter

/**
 * 处理分页结果
 */
class PagingDataPresenter : Presenter() {

    var savedState: Parcelable? = null

    lateinit var fragment: PagingFragment<Any>
    lateinit var dataAdapter: PagingAdapter<Any>
    lateinit var pageList: BasePageList<Any>
    lateinit var rvList: RecyclerView
    var dataSource: PagingCacheDepository<Any>? = null

    override fun onAttach() {
        super.onAttach()

        // The cache read runs only when dataSource is set, and it is launched on the main
        // dispatcher and registered through bindJob.
        dataSource?.let {
            // 1.获取缓存数据
            bindJob(CoroutineScope(Dispatchers.Main).launch {
                val cache = it.getCachedData()
                cache?.apply {
                    // Cached data is appended only when pageList.validate() returns true.
                    if (pageList.validate()) {
                        pageList.appendResult(PageResult.SuccessResult(this, true, true))
                    }
                }
            })
        }

        // 2.监听分页结果流
        pageList.getResultStream().onEach { result ->
            if (result !is PageResult.SuccessResult) {
                // Results other than success are ignored here.
                return@onEach
            }
            if (result.isRefresh()) {
                // The scroll state is captured before the adapter is cleared, because clearing
                // would reset the position.
                savedState = rvList.layoutManager?.onSaveInstanceState()

                // 非缓存数据才处理
                if (!result.isCache()) {
                    // Only non-cache refresh pages are passed to dataSource.load.
                    dataSource?.load(result.getPage())
                }
                dataAdapter.clear()
            }

            // This gives the append position: after a refresh clear it is 0, and with 20 items
            // already shown it is 20.
            val startIndex = 0.coerceAtLeast(dataAdapter.count())
            dataAdapter.insertItems(startIndex, result.getPage().getItems())

            if (result.isRefresh()) {
                savedState?.let {
                    rvList.layoutManager?.onRestoreInstanceState(savedState)
                }
            }

        }.launchIn(fragment.lifecycleScope)
    }
}
