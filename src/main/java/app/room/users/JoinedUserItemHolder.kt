/*
 * Binds one room-join entry to a row that shows only the joiner's nickname.
 */
package app.room.users

import android.view.View
import android.widget.TextView
import app.chat.content.JoinRoomContent
import app.chatroom.R
import presenter.Presenter

/**
 * MVP - 进入房间成员场景VH,Presenter
 * */
class JoinedUserItemHolder : Presenter() {
    /**
     * Must be assigned before onAttach reads it; a null nickname is shown as empty text.
     */
    lateinit var user: JoinRoomContent
    private lateinit var nicknameView: TextView

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        nicknameView = view.findViewById(R.id.joined_user_nickname)
    }

    override fun onAttach() {
        super.onAttach()
        nicknameView.text = user.nickname.orEmpty()
    }

}
