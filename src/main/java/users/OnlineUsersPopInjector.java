/*
 * Gives an OnlineUsersPopPresenter its room start params and RTC engine from the injection data,
 * and nulls both when cleared.
 */
package users;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a OnlineUsersPopPresenter from the injection data.
 */
public class OnlineUsersPopInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.room.users.OnlineUsersPopPresenter t = (app.room.users.OnlineUsersPopPresenter) injectable;
        // clear and bind touch the same two fields, so a cleared presenter holds no engine until
        // it is bound again.
        t.startParams = null;
        t.rtcEngine = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.room.users.OnlineUsersPopPresenter t = (app.room.users.OnlineUsersPopPresenter) injectable;
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
    }
}
