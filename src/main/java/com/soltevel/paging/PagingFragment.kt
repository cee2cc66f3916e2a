/*
 * Builds a paged list screen from a subclass's PagingBuilder, which is created in onCreate and
 * must exist before the layout id is read. initPresenter finds the list and refresh views and
 * wires a ConcatAdapter of an optional header and the data adapter. It then fills the injector map
 * with views, adapters, page source and flags, and hands that map to the data adapter. Last, it
 * returns a root presenter with paging children that subclasses can extend.
 */
package com.soltevel.paging

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.soltevel.mvp.PresenterFragment
import com.soltevel.paging.mvp.PagingAdapter
import com.soltevel.widget.misc.refresh.SwipeRefreshLayout
import app.paging.inject.ProviderKey
import app.paging.PageRefresher
import paging.presenter.PagingDataPresenter
import paging.presenter.PagingLoadPresenter
import presenter.Presenter

/**
 * 功能描述：对分页列表Fragment的封装，内置下拉刷新、RecyclerView、ConcatAdapter、分页Presenter等
 */
abstract class PagingFragment<Model> : PresenterFragment() {

    /**
     * Null until initPresenter runs, so calling refresh before then does nothing.
     */
    private var pageList: PageRefresher<Model>? = null

    /**
     * Assigned in initPresenter; reading it earlier throws.
     */
    lateinit var dataAdapter: PagingAdapter<Model>

    private lateinit var pagingBuilder: PagingBuilder<Model>

    abstract fun createBuilder(): PagingBuilder<Model>

    final override fun getLayoutResId(): Int {
        return pagingBuilder.layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagingBuilder = createBuilder()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createRealAdapter(
        pagingBuilder: PagingBuilder<Model>,
        dataAdapter: PagingAdapter<Model>,
    ): ConcatAdapter {
        // The header goes first and the data after it; listOfNotNull drops a missing header, so
        // the adapter may hold only the data adapter.
        val headAdapter = pagingBuilder.headerAdapter.invoke()
        // With isolateViewTypes true, equal view-type numbers from the header and data adapters do
        // not share ViewHolders.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(pagingBuilder.isolateViewTypes)
            .build()
        // The state holder factory is read, but no state adapter is created from it
        pagingBuilder.stateHolderFactory
        val stateAdapter = null
        return ConcatAdapter(
            config,
            listOfNotNull(headAdapter, dataAdapter, stateAdapter) as List<RecyclerView.Adapter<RecyclerView.ViewHolder>>
        )
    }

    override suspend fun initPresenter(
        contentView: View,
        extraInjector: MutableMap<String, Any>
    ): Presenter {
        val refreshLayout = pagingBuilder.refreshLayoutGetter.invoke(contentView)
        val recyclerView = pagingBuilder.recyclerViewGetter.invoke(contentView)
        // The view-holder factory is built once per adapter instance and returned on every read.
        dataAdapter = object : PagingAdapter<Model>(AdapterLifecycle(lifecycle)) {
            val factory = pagingBuilder.viewHolderFactory.invoke()
            override val viewHolderFactory get() = factory
        }
        pageList = pagingBuilder.pageList
        recyclerView.layoutManager =
            pagingBuilder.layoutManager.invoke(contentView.context)
        recyclerView.itemAnimator = null

        // The cache and the refresh layout are optional, so their keys are present only when they
        // are supplied.
        pagingBuilder.cacheDepository?.let { extraInjector["framework:paging:CacheDepository"] = it }
        refreshLayout?.let { extraInjector["framework:paging:RefreshLayout"] = it }

        // The adapter must be set here, before the map below reads it back with a non-null
        // assertion.
        recyclerView.adapter = createRealAdapter(pagingBuilder, dataAdapter)
        extraInjector.putAll(
            mapOf(
                "framework:mvp:Activity" to requireActivity(),
                "framework:mvp:Fragment" to this@PagingFragment,
                "framework:paging:Fragment" to this@PagingFragment,
                "framework:paging:RecycleView" to recyclerView,
                "framework:paging:PageList" to pageList!!,
                "framework:paging:DataAdapter" to dataAdapter,
                "framework:paging:RealAdapter" to recyclerView.adapter!!,
                "framework:paging:EnableRefresh" to pagingBuilder.enableRefresh,
                "framework:paging:RefreshFirstLoad" to pagingBuilder.refreshFirstLoad,
                "framework:paging:PrefetchDistance" to pagingBuilder.prefetchDistance,
            )
        )
        // Runs after putAll so the adapter sees every key, including the optional ones.
        dataAdapter.putExtras(extraInjector)
        onListViewInit(refreshLayout, recyclerView)

        // The subclass hook runs on the root presenter after the three paging children are added.
        return Presenter().addChild(PagingLoadPresenter()).addChild(PagingDataPresenter())
            .addChild(ProviderKey()).also { fragmentPresenter(it) }
    }

    open fun fragmentPresenter(presenter: Presenter) {}

    open fun onListViewInit(
        refreshLayout: SwipeRefreshLayout?,
        recyclerView: RecyclerView,
    ) {
    }

    fun refresh() {
        pageList?.refresh()
    }
}
