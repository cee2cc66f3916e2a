/*
 * Binds one online user to a list row that shows a circular 32dp avatar, the nickname and a host
 * tag. onViewAttached looks up the three views and onAttach fills them, so user and startParams
 * must be set before onAttach runs.
 */
package app.room.users

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.imageloader.loadUrl
import app.chatroom.R
import app.monitor.dpToPxInt
import app.monitor.hideView
import app.monitor.showView
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.transform.CircleCropProvider
import presenter.Presenter

/**
 * 在线用户列表项
 */
class OnlineUserItemHolder : Presenter()  {

    lateinit var user: AppUser
    lateinit var startParams: ChatRoomStartParams

    private lateinit var avatarView: ImageView
    private lateinit var nicknameView: TextView
    private lateinit var tagHostView:View

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        avatarView = view.findViewById(R.id.online_user_item_avatar)
        nicknameView = view.findViewById(R.id.online_user_item_nickname)
        tagHostView = view.findViewById(R.id.online_user_item_host_tag)
    }

    override fun onAttach() {
        super.onAttach()
        // A null avatar becomes an empty URL; the image is requested at 32dp square,
        // center-cropped, then circle-cropped.
        avatarView.loadUrl(user.avatar.orEmpty(),
            ImageSize(32.dpToPxInt(), 32.dpToPxInt()),
            ImageOption().centerCrop().transform(CircleCropProvider())
        )
        nicknameView.text = user.nickname ?: ""
        // The host tag shows only when this user's uid equals the room's uid. Both branches set
        // visibility, so a view that showed the tag for an earlier binding is reset.
        if(user.uid == startParams.room.uid){
            tagHostView.showView()
        }else{
            tagHostView.hideView()
        }
    }

}
