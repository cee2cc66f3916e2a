/*
 * Gives a SettingListFragment its room reference from the injection data in bind and nulls it in
 * clear; that one field is all it touches.
 */
package notice;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a SettingListFragment from the injection data.
 */
public class SettingSheetItemInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        chatroom.notice.SettingListFragment t = (chatroom.notice.SettingListFragment) injectable;
        t.selfRoom = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        // Any other Injectable type makes this cast throw ClassCastException.
        chatroom.notice.SettingListFragment t = (chatroom.notice.SettingListFragment) injectable;
        t.selfRoom = (presenter.SelfRoomRef) data.getData().get("feature:chat_room:SelfRoomRef");
    }
}
