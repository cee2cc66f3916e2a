/*
 * Wires a ChatRoomFollowPresenter by string key. bind casts the room start parameters and the MVP
 * activity from the injection data into its two fields, and clear sets both to null. If a lookup
 * yields null, the matching field stays null after bind.
 */
package entry;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomFollowPresenter from the injection data.
 */
public class ChatRoomFollowInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.entry.ChatRoomFollowPresenter t = (app.chatroom.entry.ChatRoomFollowPresenter) injectable;
        t.startParams = null;
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.entry.ChatRoomFollowPresenter t = (app.chatroom.entry.ChatRoomFollowPresenter) injectable;
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
    }
}
