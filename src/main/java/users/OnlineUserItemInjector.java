/*
 * Sets and clears an OnlineUserItemHolder's user and room start params: the user comes from the
 * paging item data, the params from the chat room key.
 */
package users;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a OnlineUserItemHolder from the injection data.
 */
public class OnlineUserItemInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.room.users.OnlineUserItemHolder t = (app.room.users.OnlineUserItemHolder) injectable;
        t.user = null;
        t.startParams = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.room.users.OnlineUserItemHolder t = (app.room.users.OnlineUserItemHolder) injectable;
        t.user = (com.zalberia.xuance.component.account.model.AppUser) data.getData().get("framework:paging:ItemData");
        // Both keys are read from the same data map, and any absent key leaves its field null.
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
    }
}
