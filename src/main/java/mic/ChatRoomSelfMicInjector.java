/*
 * Binds the activity, the start parameters, the RTC engine and the current login uid into a
 * ChatRoomSelfMicPresenter from keyed injection data; clear nulls those four fields.
 */
package mic;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomSelfMicPresenter from the injection data.
 */
public class ChatRoomSelfMicInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        // Clearing drops the presenter's references, so it stops holding the activity and the
        // engine once unbound.
        app.chatroom.mic.ChatRoomSelfMicPresenter t = (app.chatroom.mic.ChatRoomSelfMicPresenter) injectable;
        t.activity = null;
        t.startParams = null;
        t.rtcEngine = null;
        t.currentLoginUid = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        // The Injectable must be a ChatRoomSelfMicPresenter; any other type throws
        // ClassCastException.
        app.chatroom.mic.ChatRoomSelfMicPresenter t = (app.chatroom.mic.ChatRoomSelfMicPresenter) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.currentLoginUid = (String) data.getData().get("feature:chat_room:CurrentLoginUid");
    }
}
