/*
 * Gives a ChatRoomSettingFragment the activity, the start parameters, the setting action and the
 * room reference. bind reads each value from the injection data by key and casts it, and clear
 * nulls the same four fields.
 */
package notice;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomSettingFragment from the injection data.
 */
public class ChatRoomSettingInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        // The Injectable must be a ChatRoomSettingFragment; any other type throws
        // ClassCastException.
        chatroom.notice.ChatRoomSettingFragment t = (chatroom.notice.ChatRoomSettingFragment) injectable;
        t.activity = null;
        t.startParams = null;
        t.settingAction = null;
        t.selfRoomRef = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        chatroom.notice.ChatRoomSettingFragment t = (chatroom.notice.ChatRoomSettingFragment) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        // RoomNoticePresenterInjector reads this same key for its SettingAction.
        t.settingAction = (chatroom.notice.SettingAction) data.getData().get("feature:chat_room:ChatRoomSettingAction");
        t.selfRoomRef = (presenter.SelfRoomRef) data.getData().get("feature:chat_room:SelfRoomRef");
    }
}
