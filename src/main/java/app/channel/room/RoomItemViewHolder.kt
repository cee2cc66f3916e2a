/*
 * Presents one room row. onViewAttached looks up the row's views and wires the cover tap, and
 * onAttach fills them from channelRoom. A tap goes to the listener if one is set, otherwise to the
 * ChatRoomJoiner from ServiceLocator. channelRoom and activity are lateinit, so they must be
 * assigned before onAttach or a tap. The view fields must be bound in onViewAttached before
 * onAttach writes to them.
 */
package app.channel.room

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.ResourceHelper
import app.imageloader.loadUrl
import app.monitor.DimenUtil
import app.monitor.orZeroInt
import app.monitor.setDuplicateClickListener
import app.rtc.R
import app.transform.CenterCropProvider
import app.transform.RoundedCornersTransform
import callbacks.ServiceLocator
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import presenter.Presenter
import app.chatroom.ChatRoomJoiner

class RoomItemViewHolder : Presenter() {
    lateinit var channelRoom: XChannelRoom
    lateinit var activity: FragmentActivity
    /**
     * Optional. When null, a tap falls back to joining the room directly.
     */
    var listener: RoomClickListener? = null

    private lateinit var coverView: ImageView
    private lateinit var userNameView: TextView
    private lateinit var roomNameView: TextView
    private lateinit var priceDescView: TextView
    private lateinit var userCntView: TextView
    private lateinit var stateTxtView: TextView

    override fun onAttach() {
        super.onAttach()
        // A null avatar URL becomes an empty string. The image is requested at 100dp square,
        // center-cropped and given 10dp rounded corners.
        coverView.loadUrl(
            channelRoom.avatarUrl ?: "",
            ImageSize(DimenUtil.dpToPx(100), DimenUtil.dpToPx(100)),
            ImageOption()
                .transform(CenterCropProvider(), RoundedCornersTransform(DimenUtil.dpToPx(10)))
        )
        // Null nickname or Chinese name shows as blank text rather than "null".
        userNameView.text = channelRoom.nickname ?: ""
        roomNameView.text = channelRoom.nameCn ?: ""
        priceDescView.text = ResourceHelper.getFormattedString(R.string.room_price, channelRoom.formattedPrice)
        userCntView.text = ResourceHelper.getFormattedString(R.string.room_user_count, channelRoom.userCount.orZeroInt())
        // The state text is a fixed string, whatever the room's data.
        stateTxtView.text = ResourceHelper.getString(R.string.room_state)
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        coverView = view.findViewById(R.id.room_item_cover)
        // The handler reads listener and channelRoom at tap time, so values set after binding are
        // the ones used.
        coverView.setDuplicateClickListener { _ ->
            if (null != listener){
                listener?.onRoomClick(channelRoom, activity)
            } else {
                // Default path: joins with an empty second start parameter and two empty
                // callbacks, so the row ignores the join's outcome.
                ServiceLocator.get(ChatRoomJoiner::class.java).join(activity, ChatRoomStartParams(channelRoom, ""), {}, {})
            }
        }

        userNameView = view.findViewById(R.id.room_item_user_name)
        roomNameView = view.findViewById(R.id.room_item_room_name)
        priceDescView = view.findViewById(R.id.room_item_price_desc)
        userCntView = view.findViewById(R.id.room_item_online_desc)
        stateTxtView = view.findViewById(R.id.room_item_live_desc)
    }
}
