/*
 * Wires a ChatRoomExitPresenter by string key. bind casts the SelfRoomRef, the room start
 * parameters, the RtcEngine, the MVP activity and the setting action into its fields, and clear
 * sets all five to null in the same order. These are the same keys and types that
 * ChatRoomDisbandInjector reads; only the field names differ. An entry of another type throws
 * ClassCastException during bind.
 */
package exit;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomExitPresenter from the injection data.
 */
public class ChatRoomExitInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        chat.room.exit.ChatRoomExitPresenter t = (chat.room.exit.ChatRoomExitPresenter) injectable;
        t.exitConfirmation = null;
        t.startParams = null;
        t.rtcEngine = null;
        t.activity = null;
        t.settingAction = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        chat.room.exit.ChatRoomExitPresenter t = (chat.room.exit.ChatRoomExitPresenter) injectable;
        t.exitConfirmation = (presenter.SelfRoomRef) data.getData().get("feature:chat_room:SelfRoomRef");
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.settingAction = (chatroom.notice.SettingAction) data.getData().get("feature:chat_room:ChatRoomSettingAction");
    }
}
