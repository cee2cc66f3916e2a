/*
 * Shows channel rooms as a paged two-column grid. createBuilder combines the grid layout manager,
 * the page source from pageList and a room item view factory into a PagingBuilder. initPresenter
 * removes the container's background before running the base setup. onListViewInit then gives the
 * list 16dp side padding and 12dp spacing between cells.
 */
package com.zalberia.xuance.component.feed.page

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.paging.ChannelRoomPageList
import app.channel.room.RoomItemFactory
import app.decoration.GridSpacingDecoration
import app.monitor.DimenUtil
import app.paging.BasePageList
import app.rtc.R
import com.zalberia.xuance.model.room.XChannelRoom
import com.soltevel.paging.PagingBuilder
import com.soltevel.paging.PagingFragment
import com.soltevel.paging.ViewTypeFactoryImpl
import com.soltevel.widget.misc.refresh.SwipeRefreshLayout
import presenter.Presenter

open class XChannelRoomListFragment : PagingFragment<XChannelRoom>() {
    override suspend fun initPresenter(contentView: View, extraInjector: MutableMap<String, Any>): Presenter {
        // The safe call skips this step if the layout has no view with this id.
        contentView.findViewById<View>(R.id.containerId)?.background = null
        return super.initPresenter(contentView, extraInjector)
    }

    /**
     * Open so that subclasses can list rooms from another page source; the default is
     * ChannelRoomPageList.
     */
    open fun pageList(): BasePageList<XChannelRoom> {
        return ChannelRoomPageList()
    }

    override fun createBuilder(): PagingBuilder<XChannelRoom> {
        return PagingBuilder(
            layoutManager = {
                GridLayoutManager(
                    it,2
                )
            },
            pageList = pageList(),
            viewHolderFactory = {
                ViewTypeFactoryImpl(
                    RoomItemFactory()
                )
            },
        )
    }

    override fun onListViewInit(layout: SwipeRefreshLayout?, recyclerView: RecyclerView) {
        super.onListViewInit(layout, recyclerView)
        DimenUtil.updatePadding(
            recyclerView,
            left = DimenUtil.dpToPx(16),
            top = null,
            right = DimenUtil.dpToPx(16),
            bottom = null,
        )
        recyclerView.addItemDecoration(
            GridSpacingDecoration(DimenUtil.dpToPx(12), false),
        )
    }

}
