/*
 * Supplies a ChatRoomMessagePresenter with the RTC engine, the activity, the self-room reference
 * and the current login uid, each looked up by string key in the parameters, and clears the same
 * four fields to null. Each bind overwrites all four fields, even when the value is null.
 */
package app.chatroom.inject;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.chatroom.rtc.RtcEngine2;
import presenter.SelfRoomRef;

public class RoomSessionInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        ChatRoomMessagePresenter injectableObject = (ChatRoomMessagePresenter) injectable;
        injectableObject.rtcEngine = null;
        injectableObject.activity = null;
        injectableObject.selfRoom = null;
        injectableObject.currentLoginUid = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        ChatRoomMessagePresenter injectableObject = (ChatRoomMessagePresenter) injectable;
        // The engine is read under the chat-room RtcEngine key and must be an RtcEngine2, or the
        // cast throws.
        injectableObject.rtcEngine = (RtcEngine2)data.getData().get("feature:chat_room:RtcEngine");
        injectableObject.activity = (BaseActivity)data.getData().get("framework:mvp:Activity");
        injectableObject.selfRoom = (SelfRoomRef)data.getData().get("feature:chat_room:SelfRoomRef");
        injectableObject.currentLoginUid = (String)data.getData().get("feature:chat_room:CurrentLoginUid");
    }
}
