/*
 * Callback that replaces the default room join when a room row is tapped.
 */
package app.channel.room

import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.model.room.XChannelRoom

interface RoomClickListener {

    fun onRoomClick(room : XChannelRoom, activity: FragmentActivity)
}
