/*
 * Gives a ChatRoomMutePresenter the RTC engine and the room start parameters from the data map in
 * bind, and nulls both in clear; only these two fields are touched.
 */
package mic;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomMutePresenter from the injection data.
 */
public class ChatRoomMuteInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.mic.ChatRoomMutePresenter t = (app.chatroom.mic.ChatRoomMutePresenter) injectable;
        t.rtcEngine = null;
        t.startParams = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.mic.ChatRoomMutePresenter t = (app.chatroom.mic.ChatRoomMutePresenter) injectable;
        // Each value is cast to its field's type, so a wrongly typed entry throws
        // ClassCastException here.
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
    }
}
