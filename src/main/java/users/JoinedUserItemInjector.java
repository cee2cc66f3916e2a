/*
 * Sets and clears a JoinedUserItemHolder's user from the paging item data supplied in the
 * injection params.
 */
package users;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a JoinedUserItemHolder from the injection data.
 */
public class JoinedUserItemInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.room.users.JoinedUserItemHolder t = (app.room.users.JoinedUserItemHolder) injectable;
        t.user = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.room.users.JoinedUserItemHolder t = (app.room.users.JoinedUserItemHolder) injectable;
        // If the item under this key is not a JoinRoomContent, the cast throws ClassCastException;
        // if the key is missing, the user becomes null.
        t.user = (app.chat.content.JoinRoomContent) data.getData().get("framework:paging:ItemData");
    }
}
