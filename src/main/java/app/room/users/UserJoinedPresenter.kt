/*
 * Shows users from the room controller's mic-user stream in a list that scrolls itself and then
 * hides. onAttach uses userJoinedView, so onViewAttached must have run first to set it. Each
 * streamed user is appended to the adapter. A user that lands in an empty adapter starts a keyed
 * loop that scrolls one item every two seconds, then clears and hides the list once it reaches the
 * bottom.
 */
package app.room.users

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.content.JoinRoomContent
import app.chatroom.R
import app.chatroom.rtc.RtcEngine2
import app.core.ResourceHelper
import app.monitor.hideView
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.monitor.showView
import app.monitor.dpToPx
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.paging.createViewHolder
import com.soltevel.paging.mvp.PagingAdapter
import com.soltevel.widget.misc.ClipCornerLayout
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import com.soltevel.paging.PagingViewHolder
import com.soltevel.paging.ViewHolderFactory
import com.soltevel.paging.ViewTypeFactoryImpl
import presenter.Presenter
import presenter.ScopeBuilder

class UserJoinedPresenter : Presenter() {

    lateinit var startParams: ChatRoomStartParams
    lateinit var visibility: ScopeBuilder<Boolean>
    lateinit var activity: BaseActivity
    lateinit var rtcEngine: RtcEngine2
    private lateinit var userJoinedView: RecyclerView

    override fun onAttach() {
        super.onAttach()
        val adapter = JoinedUserAdapter()

        runWhenAttached { adapter.destroy() }
        userJoinedView.adapter = adapter

        bindJob(
            rtcEngine.roomController
                .observeMicUsers()
                .onEach { appendNewUser(it, adapter) }
                .launchShareIn()
        )


    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        view.findViewById<ClipCornerLayout>(R.id.user_joined_container).setCornerRadius(15f.dpToPx())
        val recyclerView = view.findViewById<RecyclerView>(R.id.user_joined_list).apply {
            layoutManager = LinearLayoutManager(context)
            // A null item animator turns off add and change animations for the list.
            itemAnimator = null
            setBackgroundColor(ResourceHelper.getColor(R.color.color_595899))
        }
        this.userJoinedView = recyclerView
    }

    private fun appendNewUser(
        user: JoinRoomContent,
        adapter: PagingAdapter<JoinRoomContent>
    ) {
        // This is read before the add, so only a user entering an empty list starts the loop.
        // Users that arrive while the loop is running are just appended.
        val fromEmpty = adapter.count() == 0
        adapter.addItem(user)
        if (fromEmpty) {
            userJoinedView.showView()
            // 每 2 秒向下滚动一项，滚到底部后清空列表、隐藏并结束
            bindJobWithKey(
                launchOnMain {
                    while (isActive) {
                        delay(2000L)
                        // A false result means the list cannot scroll further down, so the last
                        // item is reached. Clearing the adapter and cancelling the coroutine lets
                        // the next user, arriving into an empty adapter, start a fresh loop.
                        if (!userJoinedView.canScrollVertically(1)) {
                            adapter.clear()
                            userJoinedView.hideView()
                            cancel()
                        } else {
                            // The target is one past the first visible item, at speed 200. For
                            // example, if item 2 is first visible, the list scrolls to position 3.
                            val layoutManager = userJoinedView.layoutManager as LinearLayoutManager
                            userJoinedView.smoothScrollTo(
                                activity,
                                layoutManager.findFirstVisibleItemPosition() + 1,
                                200
                            )
                        }
                    }
                },
                "autoScrollJoinedUser"
            )
        }
    }

    /**
     * Every item gets view type 0 and one factory that inflates item_joined_user with a
     * JoinedUserItemHolder. The user and position arguments are ignored.
     */
    object HolderTypeProvider {
        fun holderTypeFor(user: JoinRoomContent, position: Int): Pair<Int, (ViewGroup) -> PagingViewHolder<JoinRoomContent>> =
            0 to UserHolderFactory

        private object UserHolderFactory : (ViewGroup) -> PagingViewHolder<JoinRoomContent> {
            override fun invoke(parent: ViewGroup) = parent.createViewHolder<JoinRoomContent>(R.layout.item_joined_user, JoinedUserItemHolder())
        }
    }

    /**
     * An adapter whose view holders come from HolderTypeProvider.
     */
    class JoinedUserAdapter : PagingAdapter<JoinRoomContent>(null) {
        override val viewHolderFactory: ViewHolderFactory<JoinRoomContent> =
            ViewTypeFactoryImpl(HolderTypeProvider::holderTypeFor)
    }
}
