/*
 * Wires a ChatRoomInitPresenter by string key. bind casts the MVP activity, the MVP fragment and
 * the room start parameters into its fields, and clear sets all three to null. The start
 * parameters come from the same RoomStartParams key the other room presenters read, but they land
 * in a field named initStartParams.
 */
package entry;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomInitPresenter from the injection data.
 */
public class ChatRoomInitInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.entry.ChatRoomInitPresenter t = (app.chatroom.entry.ChatRoomInitPresenter) injectable;
        t.activity = null;
        t.fragment = null;
        t.initStartParams = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.entry.ChatRoomInitPresenter t = (app.chatroom.entry.ChatRoomInitPresenter) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.fragment = (com.soltevel.component.fragment.BaseFragment) data.getData().get("framework:mvp:Fragment");
        t.initStartParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
    }
}
