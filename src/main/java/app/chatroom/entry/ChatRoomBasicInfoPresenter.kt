/*
 * Fills a chat room header with the room name, online count, anchor name and round avatar taken
 * from the start parameters, then keeps the count current from room events. onViewAttached has to
 * run before onAttach, because onAttach writes into the views that onViewAttached looks up.
 * startParams, activity and rtcEngine are lateinit and must be set before either call. Clicking
 * the online-users view opens a popup built from the same three fields.
 */
package app.chatroom.entry

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalberia.xuance.feature.chat_room.room.users.ChatRoomOnlineUsersPop
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import feature.R
import app.rtc.room.ImGroupEvent
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageloader.loadUrl
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import pressfeedback.applyPressScale
import app.chatroom.rtc.RtcEngine2
import app.transform.CircleCropProvider
import app.monitor.dpToPxInt
import app.monitor.launchShareIn
import app.monitor.orZeroInt
import app.monitor.setDuplicateClickListener

class ChatRoomBasicInfoPresenter : Presenter() {
    lateinit var startParams: ChatRoomStartParams
    lateinit var activity: BaseActivity
    lateinit var rtcEngine: RtcEngine2


    private lateinit var roomNameView: TextView
    private lateinit var onlineInfoView: TextView
    private lateinit var anchorNameView: TextView
    private lateinit var anchorAvatarView: ImageView

    override fun onAttach() {
        super.onAttach()
        val room = startParams.room
        roomNameView.text = room.nameCn.orEmpty()
        // A TextView only runs marquee scrolling while it is selected.
        roomNameView.isSelected = true
        // A null user count shows as "0人在线".
        onlineInfoView.text = "${room.userCount.orZeroInt()}人在线"
        anchorNameView.text = room.nickname.orEmpty()
        anchorAvatarView.loadUrl(
            room.avatarUrl.orEmpty(),
            ImageSize(78.dpToPxInt(), 78.dpToPxInt()),
            ImageOption().centerCrop().transform(CircleCropProvider()),
        )

        // 监听在线人数变更
        bindJob(rtcEngine.roomController.observeEvents()
            .filterIsInstance<ImGroupEvent.MemberChangedEvent>()
            .onEach {
                // Each member-change event replaces the count from startParams with the event's
                // memberCount, and a null count shows as 0.
                onlineInfoView.text = "${it.memberCount.orZeroInt()}人在线"
            }
            .launchShareIn())
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        anchorNameView = view.findViewById(R.id.room_anchor_name)
        anchorAvatarView = view.findViewById(R.id.room_anchor_avatar)
        roomNameView = view.findViewById(R.id.room_name)
        val selfView = view.findViewById<View>(R.id.room_online_users)
        // Press feedback is applied with scaling turned off.
        selfView.applyPressScale(enableScale = false)
        selfView.setDuplicateClickListener {
            ChatRoomOnlineUsersPop.show(startParams, activity, rtcEngine)
        }
        onlineInfoView = view.findViewById(R.id.room_online_cnt)
    }
}
