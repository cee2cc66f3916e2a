/*
 * Holds the settings a paging fragment reads to build its screen: which layout to inflate, how to
 * find the list and optional refresh views in it, which layout manager and item factory to use,
 * and flags passed on to the paging presenters. Only the page source and the view-holder factory
 * have no defaults.
 */
package com.soltevel.paging

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.soltevel.widget.misc.refresh.SwipeRefreshLayout
import app.paging.PageRefresher
import com.zalberia.xuance.R

open class PagingBuilder<Model>(
    @LayoutRes
    val layoutId: Int = R.layout.paging_fragment,
    val refreshLayoutGetter: (view: View) -> SwipeRefreshLayout? = PagingBuilderRefreshLayoutGetter,
    val recyclerViewGetter: (view: View) -> RecyclerView = PagingBuilderRecyclerViewGetter,
    val layoutManager: (context: Context) -> RecyclerView.LayoutManager = PagingBuilderLayoutManagerFactory,
    val pageList: PageRefresher<Model>,
    val viewHolderFactory: () -> ViewHolderFactory<Model>,
    val cacheDepository: PagingCacheDepository<Model>? = null,
    val headerAdapter: () -> RecyclerView.Adapter<*>? = PagingBuilderNullHeaderAdapterFactory,
    val stateHolderFactory: StateHolderFactory? = null,
    val enableRefresh: Boolean = true,
    val refreshFirstLoad: Boolean = true,
    val prefetchDistance: Int = 3,
    val isolateViewTypes: Boolean = true,
)
