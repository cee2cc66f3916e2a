/*
 * Gives each room, at any position, view type 0 and a builder that inflates room_item around a new
 * RoomItemViewHolder.
 */
package app.channel.room

import android.view.ViewGroup
import app.rtc.R
import com.zalberia.xuance.model.room.XChannelRoom
import com.soltevel.paging.createViewHolder
import com.soltevel.paging.PagingViewHolder

class RoomItemFactory : (XChannelRoom, Int) -> Pair<Int, (ViewGroup) -> PagingViewHolder<XChannelRoom>> {
    override fun invoke(model: XChannelRoom, position: Int): Pair<Int, (ViewGroup) -> PagingViewHolder<XChannelRoom>> {
        // Model and position are ignored, so every row shares one type and each build gets its own
        // presenter.
        return 0 to { it.createViewHolder(R.layout.room_item, RoomItemViewHolder()) }
    }
}
