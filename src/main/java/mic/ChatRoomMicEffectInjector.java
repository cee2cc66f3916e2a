/*
 * Moves three values between an injection data map and a ChatRoomMicEffectPresenter. bind reads
 * the RTC engine, the start parameters and the fragment by string key and casts each one to its
 * field's type, and clear sets the same three fields back to null.
 */
package mic;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomMicEffectPresenter from the injection data.
 */
public class ChatRoomMicEffectInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        // Casting the Injectable throws ClassCastException for any other presenter type.
        app.chatroom.mic.ChatRoomMicEffectPresenter t = (app.chatroom.mic.ChatRoomMicEffectPresenter) injectable;
        t.rtcEngine = null;
        t.startParams = null;
        t.fragment = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.mic.ChatRoomMicEffectPresenter t = (app.chatroom.mic.ChatRoomMicEffectPresenter) injectable;
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.fragment = (com.soltevel.component.fragment.BaseFragment) data.getData().get("framework:mvp:Fragment");
    }
}
