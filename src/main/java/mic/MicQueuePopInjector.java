/*
 * Wires a RoomMicQueuePopPresenter to its queue dialog. bind reads eight values by key, among them
 * the dialog fragment, the activity, the request and leave actions as Kotlin functions, the RTC
 * engine and the room reference. clear nulls the same eight fields.
 */
package mic;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a RoomMicQueuePopPresenter from the injection data.
 */
public class MicQueuePopInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        mic.RoomMicQueuePopPresenter t = (mic.RoomMicQueuePopPresenter) injectable;
        // After clearing, the presenter keeps no reference to the dialog, the activity or the
        // engine.
        t.fragment = null;
        t.activity = null;
        t.reqAction = null;
        t.leaveAction = null;
        t.startParams = null;
        t.rtcEngine = null;
        t.currentLoginUid = null;
        t.selfRoom = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        mic.RoomMicQueuePopPresenter t = (mic.RoomMicQueuePopPresenter) injectable;
        t.fragment = (com.soltevel.component.dialog.queue.QueueDialogComponent) data.getData().get("framework:mvp:Fragment");
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        // These casts check only the Function0 and Function1 interfaces, not the functions'
        // argument or return types.
        t.reqAction = (kotlin.jvm.functions.Function0) data.getData().get("feature:chat_room:MicPopReqMicAction");
        t.leaveAction = (kotlin.jvm.functions.Function1) data.getData().get("feature:chat_room:MicPopLeaveMicAction");
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.currentLoginUid = (String) data.getData().get("feature:chat_room:CurrentLoginUid");
        t.selfRoom = (presenter.SelfRoomRef) data.getData().get("feature:chat_room:SelfRoomRef");
    }
}
