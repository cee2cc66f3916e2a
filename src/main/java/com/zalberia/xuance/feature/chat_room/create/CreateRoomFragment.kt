/*
 * Room-creation fragment that takes its layout id from DialogTypes.createRoom and hands its
 * behaviour to a new CreateRoomPresenter.
 */
package com.zalberia.xuance.feature.chat_room.create

import android.view.View
import chatroom.bridge.CreateRoomPresenter
import com.soltevel.mvp.PresenterFragment
import presenter.Presenter
import app.chatroom.DialogTypes

class CreateRoomFragment : PresenterFragment() {
    override fun getLayoutResId(): Int {
        return DialogTypes.createRoom
    }

    override suspend fun initPresenter(
        contentView: View,
        extraInjector: MutableMap<String, Any>
    ): Presenter {
        // contentView and extraInjector are ignored, so the presenter receives nothing injected
        // here.
        return CreateRoomPresenter()
    }
}
