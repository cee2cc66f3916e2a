/*
 * Popup presenter that fetches the room's online users and lists them. On attach it requests the
 * users for the room's channel name on the main thread. It then reports their count to the RTC
 * room controller and replaces the list contents. Failures are only logged. The RecyclerView
 * adapter is created on the first display and reused for later refreshes.
 */
package app.room.users

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.ChatRoomApi
import app.chatroom.R
import app.chatroom.rtc.RtcEngine2
import app.monitor.launchOnMain
import app.network.logError
import app.result.ApiResult
import callbacks.ServiceLocator
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.paging.createViewHolder
import com.soltevel.paging.mvp.PagingAdapter
import com.soltevel.paging.PagingViewHolder
import com.soltevel.paging.ViewHolderFactory
import com.soltevel.paging.ViewTypeFactoryImpl
import app.network.ErrorLogger
import presenter.Presenter

/**
 * 在线成员列表Pop
 */
class OnlineUsersPopPresenter : Presenter() {
    lateinit var startParams: ChatRoomStartParams
    lateinit var rtcEngine: RtcEngine2
    private lateinit var listView:RecyclerView

    override fun onAttach() {
        super.onAttach()
        refreshUsers()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // Item animations are turned off, so clearing and reinserting the whole list does not
        // animate.
        listView = view.findViewById<RecyclerView>(R.id.online_users_list).also {
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context)
        }
    }

    fun refreshUsers() {
        bindJob(launchOnMain {
            val api = ServiceLocator.get(ChatRoomApi::class.java)
            // A null channel name is sent as an empty string.
            val req = api.onlineUsers(channelName = startParams.room.channelName.orEmpty()).execute()
            when(req){
                is ApiResult.Success -> {
                    val resp = req.data.data
                    val users = resp.users.orEmpty()
                    // The member count is the size of this response, tagged with the source label
                    // onlinePop.
                    rtcEngine.roomController.updateMemberCount(users.size,"onlinePop")
                    showUsers(resp.users.orEmpty())
                }
                is ApiResult.Failure -> ErrorLogger.log(req)
            }
        })
    }


    fun showUsers(list:List<AppUser>) {
        // Reuses an existing PagingAdapter. Otherwise it creates one, passes startParams to it as
        // an extra, and registers its destroy with runWhenAttached.
        val adapter = listView.adapter.let {
            if(it is PagingAdapter<*>){
                it as PagingAdapter<AppUser>
            }else{
                OnlineUsersAdapter().also {
                    it.putExtras(mapOf("feature:chat_room:RoomStartParams" to startParams))
                    runWhenAttached { it.destroy() }
                    listView.adapter = it
                }
            }
        }
        // Replaces the whole list: old rows are cleared and the new list is inserted at position
        // 0, so an empty response leaves the list empty.
        adapter.clear()
        adapter.insertItems(0,list)
    }


    class OnlineUsersAdapter : PagingAdapter<AppUser>(null) {
        /**
         * Every item maps to view type 0 and the same row factory.
         */
        override val viewHolderFactory: ViewHolderFactory<AppUser> = ViewTypeFactoryImpl { _, _ ->
            0 to UserViewHolderFactory
        }

        object UserViewHolderFactory : (ViewGroup)->PagingViewHolder<AppUser>{
            override fun invoke(vg: ViewGroup): PagingViewHolder<AppUser> {
              return vg.createViewHolder(R.layout.online_user_item, OnlineUserItemHolder())
            }
        }
    }
}
