/*
 * Gives a UserJoinedPresenter its room start params, activity and RTC engine from the injection
 * data by string key, and nulls all three when cleared.
 */
package users;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a UserJoinedPresenter from the injection data.
 */
public class UserJoinedInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.room.users.UserJoinedPresenter t = (app.room.users.UserJoinedPresenter) injectable;
        t.startParams = null;
        t.activity = null;
        t.rtcEngine = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.room.users.UserJoinedPresenter t = (app.room.users.UserJoinedPresenter) injectable;
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        // The splash injectors read this same activity key, so presenters bound from one data map
        // share that activity.
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
    }
}
