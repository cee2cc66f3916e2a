/*
 * Shows the room's setting choices as a four-column grid of tiles. onViewAttached configures the
 * RecyclerView and stores it in listView; onAttach then builds a SettingListAdapter, hands it the
 * non-null provider data as extras, binds it to listView and inserts settingItems, so the view
 * must be attached first. Every row is rendered by its own SettingSheetItem presenter.
 */
package chatroom.notice

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.DialogTypes
import app.chatroom.R
import app.chatroom.RoomSettings
import app.core.AppConfig
import app.decoration.TopSpacingDecoration
import app.monitor.dpToPxInt
import com.soltevel.paging.createViewHolder
import com.soltevel.paging.mvp.PagingAdapter
import com.soltevel.paging.PagingViewHolder
import com.soltevel.paging.ViewHolderFactory
import com.soltevel.paging.ViewTypeFactoryImpl
import presenter.Presenter
import presenter.SelfRoomRef

class SettingListFragment : Presenter() {
    lateinit var selfRoom: SelfRoomRef<Boolean>
    lateinit var listView: RecyclerView

    /**
     * Recomputed on each read: an owner gets Notice, Report, Feedback and Disband, anyone else
     * Report, Feedback and Exit. Debug is appended only when testing is false and showRoomDebug is
     * true; for example, a non-owner with testing on gets exactly three items.
     */
    val settingItems: List<HomeTabState>
        get() {
            val isOwner = selfRoom.value
            val debugItem =
                if (AppConfig.testing.not() && RoomSettings.showRoomDebug)
                    HomeTabState.Debug else null
            return if (isOwner)
                listOfNotNull(HomeTabState.Notice, HomeTabState.Report, HomeTabState.Feedback, HomeTabState.Disband, debugItem)
            else
                listOfNotNull(HomeTabState.Report, HomeTabState.Feedback, HomeTabState.Exit, debugItem)
        }

    override fun onAttach() {
        super.onAttach()
        val adapter = SettingListAdapter()
        runWhenAttached {
            adapter.destroy()
        }
        // Null values are filtered out first, so the !! never meets a null.
        adapter.putExtras(provider.getData().filterValues { it != null }.mapValues { it.value!! })
        listView.adapter = adapter
        adapter.insertItems(0, settingItems)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.settingList)
        recyclerView.run{
            // Without an animator, inserted tiles appear with no change animation.
            itemAnimator = null
            layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            addItemDecoration(TopSpacingDecoration(24.dpToPxInt()))
        }
        listView = recyclerView
    }

    class SettingListAdapter : PagingAdapter<HomeTabState>(null) {
        val viewTypeFactory = ViewTypeFactoryImpl(SettingItemTypeMapper)

        override val viewHolderFactory: ViewHolderFactory<HomeTabState>
            get() = viewTypeFactory

        /**
         * Every item, whatever its state or position, maps to view type 0 and
         * SettingHolderCreator, so all tiles share one layout.
         */
        object SettingItemTypeMapper : (HomeTabState, Int) -> Pair<Int, (ViewGroup) -> PagingViewHolder<HomeTabState>> {
            override fun invoke(
                p1: HomeTabState,
                p2: Int
            ): Pair<Int, (ViewGroup) -> PagingViewHolder<HomeTabState>> {
                return 0 to SettingHolderCreator
            }

            object SettingHolderCreator : (ViewGroup) -> PagingViewHolder<HomeTabState> {
                override fun invoke(p1: ViewGroup): PagingViewHolder<HomeTabState> {
                    return p1.createViewHolder(DialogTypes.settingItemLayout, SettingSheetItem())
                }
            }
        }
    }
}
