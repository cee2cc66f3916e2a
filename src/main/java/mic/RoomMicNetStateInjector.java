/*
 * Gives a RoomMicUserNetStatePresenter the RTC engine, the start parameters, the room reference
 * and the current login uid. bind looks each one up by its key in the injection data and casts it,
 * and clear sets all four back to null.
 */
package mic;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a RoomMicUserNetStatePresenter from the injection data.
 */
public class RoomMicNetStateInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        // The cast throws ClassCastException if the Injectable is another presenter type.
        app.chatroom.mic.RoomMicUserNetStatePresenter t = (app.chatroom.mic.RoomMicUserNetStatePresenter) injectable;
        t.rtcEngine = null;
        t.startParams = null;
        t.selfRoom = null;
        t.currentLoginUid = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.mic.RoomMicUserNetStatePresenter t = (app.chatroom.mic.RoomMicUserNetStatePresenter) injectable;
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.selfRoom = (presenter.SelfRoomRef) data.getData().get("feature:chat_room:SelfRoomRef");
        // A null entry casts to null without error.
        t.currentLoginUid = (String) data.getData().get("feature:chat_room:CurrentLoginUid");
    }
}
