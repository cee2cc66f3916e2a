/*
 * Sets a RoomItemViewHolder's room, activity and click listener from the paging and component keys
 * in injectWithParams. inject is the releasing call and nulls all three.
 */
package app.channel.room;

import androidx.fragment.app.FragmentActivity;

import com.soltevel.inject.annotation.KeepMember;
import com.zalberia.xuance.model.room.XChannelRoom;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

/**
 * Sets the fields of RoomItemViewHolder from the paging keys (injectWithParams) and clears them (inject).
 */
public class FeedInjectorHelper {
    @KeepMember
    public static void injectWithParams(Injectable injectable, InjectParams data) {
        RoomItemViewHolder holder = (RoomItemViewHolder) injectable;
        holder.channelRoom = (XChannelRoom) data.getData().get("framework:paging:ItemData");
        holder.activity = (FragmentActivity) data.getData().get("framework:mvp:Activity");
        // The listener goes through setListener rather than a field, and inject passes null to the
        // same setter.
        holder.setListener((RoomClickListener) data.getData().get("xuance:component:feedStartRoomAction"));
    }

    @KeepMember
    public static void inject(Injectable injectable) {
        RoomItemViewHolder holder = (RoomItemViewHolder) injectable;
        holder.channelRoom = null;
        holder.activity = null;
        holder.setListener(null);
    }
}
