/*
 * Starts the one-to-one room screen by building its presenter from the fragment arguments. If
 * ChatRoomStartParams can be read, they go into extraInjector under a fixed key and a
 * ChatRoomInitPresenter is returned. If not, it records an enter failure, shows a toast, finishes
 * the host activity and returns a plain Presenter.
 */
package com.zalberia.xuance.feature.chat_room.room

import android.view.View
import chatroom.Layouts
import app.chatroom.RoomEvents
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import dagger.hilt.android.AndroidEntryPoint
import app.chatroom.entry.ChatRoomInitPresenter
import javax.inject.Inject
import app.monitor.getParcelableWithPrefix
import presenter.Presenter
import app.repository.AccountRepository
import app.toast.showToast

@AndroidEntryPoint
class ChatRoomFragment : Hilt_ChatRoomFragment() {
    @Inject
    lateinit var accountRepository: AccountRepository
    override fun getLayoutResId(): Int = Layouts.fragmentChatRoom

    override suspend fun initPresenter(
        contentView: View,
        extraInjector: MutableMap<String, Any>
    ): Presenter {
        val params = arguments?.let { getParcelableWithPrefix(ChatRoomStartParams::class.java, it) }
        if (params != null) {
            extraInjector.put("feature:chat_room:RoomStartParams", params)
        } else {
            // The channel name is left empty because there are no params to read it from.
            RoomEvents.trackEnterFail(
                accountRepository.getCurrentUser()?.uid ?: "",
                "",
                "no param"
            )
            showToast("参数错误，语聊房启动失败")
            activity?.finish()
            // A plain Presenter is still returned so the suspend call completes while the activity
            // is closing.
            return Presenter()
        }
        return ChatRoomInitPresenter()
    }

}
